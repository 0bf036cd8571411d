/*
 * Registry of processes: an ArrayList of PocItem searched linearly by context ID or by name,
 * returning the first match. Index lookups report through FindResult, giving index -1 and isFinded
 * false when the list is null, empty or has no match; items with a null context are skipped.
 * Removing by ID first finds the list index, then goes through killPocWithIndex. size returns -1,
 * not 0, when the list is null.
 */
package script.poc;

import java.util.ArrayList;

import script.script.Script;

public class PocList {
  public boolean isError = true;
  public ArrayList pocList;

  public PocList() {
    pocList = new ArrayList();
    isError = false;
  }

  public PocList(PocList src) {
  }

  /**
   * Creates the list on first use; null items and duplicates are added as given.
   */
  public boolean addPoc(PocItem a_pocItem) {
    if (pocList == null) {
      pocList = new ArrayList();
    }
    pocList.add(a_pocItem);
    return true;
  }

  public boolean addPoc(Script a_script, PocItem_ContextItem a_PIC) {
    if (pocList == null) {
      pocList = new ArrayList();
    }
    // Wraps the context in a new PocItem. If either argument is null, that item is still added,
    // with isError true.
    pocList.add(new PocItem(a_script, a_PIC));
    return true;
  }

  public void clear() {
    if (pocList == null || pocList.size() == 0) {
      return;
    }
    pocList.clear();
  }

  /**
   * A negative or out-of-range index gives null rather than throwing.
   */
  public PocItem getPocItem(int a_Index) {
    PocItem pocItem = null;
    if (pocList == null) {
      pocItem = null;
    } else if (a_Index < 0 || a_Index >= pocList.size()) {
      pocItem = null;
    } else {
      pocItem = (PocItem) pocList.get(a_Index);
    }
    return pocItem;
  }

  public PocItem getPocItem(String a_Name) {
    PocItem pocItem = null;
    if (pocList == null) {
      pocItem = null;
    } else {
      FindResult f = getPocItemListIndex(a_Name);
      if (f.isFinded) {
        pocItem = getPocItem(f.index);
      } else {
        pocItem = null;
      }
    }
    return pocItem;
  }

  /**
   * Example: with IDs 5, 7 and 7 in the list, looking up 7 gives index 1, the first match.
   */
  public FindResult getPocItemListIndex(int a_ID) {
    FindResult findResult = null;
    if (pocList == null) {
      findResult = new FindResult(-1, false);
    } else if (pocList.size() == 0) {
      findResult = new FindResult(-1, false);
    } else {
      int max = pocList.size();
      int i = 0;
      while (i < max) {
        if (((PocItem) pocList.get(i)).pocContext == null
            || ((PocItem) pocList.get(i)).pocContext.ID != a_ID) {
          i++;
        } else {
          findResult = new FindResult(i, true);
          return findResult;
        }
      }
      findResult = new FindResult(-1, false);
    }
    return findResult;
  }

  /**
   * A null or empty name never matches and returns not found at once.
   */
  public FindResult getPocItemListIndex(String a_Name) {
    FindResult findResult = null;
    if (pocList == null) {
      findResult = new FindResult(-1, false);
    } else if (pocList.size() == 0) {
      findResult = new FindResult(-1, false);
    } else if (a_Name == null) {
      findResult = new FindResult(-1, false);
    } else {
      int i;
      if (a_Name.equals("")) {
        findResult = new FindResult(-1, false);
      } else {
        int max = pocList.size();
        i = 0;
        while (i < max) {
          if (((PocItem) pocList.get(i)).pocContext == null
              || !((PocItem) pocList.get(i)).pocContext.name.equals(a_Name)) {
            i++;
          } else {
            findResult = new FindResult(i, true);
            return findResult;
          }
        }
        findResult = new FindResult(-1, false);
      }
    }
    return findResult;
  }

  public PocItem getPocItemWithID(int a_ID) {
    PocItem p = null;
    if (pocList == null) {
      p = null;
    } else {
      FindResult f = getPocItemListIndex(a_ID);
      if (f.isFinded) {
        p = getPocItem(f.index);
      } else {
        p = null;
      }
    }
    return p;
  }

  /**
   * Uses the index from getPocItemListIndex right away; -1 means no process has that ID.
   */
  public boolean killPoc(int a_ID) {
    boolean isOK = false;
    if (pocList == null) {
      isOK = false;
    } else {
      int ix = getPocItemListIndex(a_ID).index;
      if (ix == -1) {
        isOK = false;
      } else if (killPocWithIndex(ix)) {
        isOK = true;
      }
    }
    return isOK;
  }

  /**
   * a_Index here is a list index. The item is removed only if its variable entry is deleted first;
   * otherwise it stays and false is returned.
   */
  public boolean killPocWithIndex(int a_Index) {
    boolean isOK = false;
    if (pocList == null) {
      isOK = false;
    } else if (a_Index < 0 || a_Index >= pocList.size()) {
      isOK = false;
    } else if (!getPocItem(a_Index).script.variableList.delVariableItem(getPocItem(a_Index))) {
      isOK = false;
    } else {
      // Removal shifts later items down by one, so list indexes found earlier no longer point at
      // the same items.
      pocList.remove(a_Index);
      isOK = true;
    }
    return isOK;
  }

  public int size() {
    if (pocList == null) {
      return -1;
    }
    return pocList.size();
  }

  /**
   * Inner, non-static class, so it is created through a PocList instance. It carries a list index
   * and whether a match was found.
   */
  public class FindResult {
    public int index;
    public boolean isFinded;

    public FindResult(int a_Index, boolean a_bool) {
      this.isFinded = false;
      this.index = a_Index;
      this.isFinded = a_bool;
    }

    /**
     * Derives the flag from the index: 0 or more means found. So FindResult(0) is found and
     * FindResult(-1) is not.
     */
    public FindResult(int a_Index) {
      this.isFinded = false;
      this.index = a_Index;
      if (this.index < 0) {
        this.isFinded = false;
      } else {
        this.isFinded = true;
      }
    }
  }
}
