/*
 * Keeps a call's arguments in order, each as a VariableList entry; a lone VariableItem is wrapped
 * in a one-item VariableList before it is stored. addMultiVariableItem splits a flat item list
 * into such entries, keeping an array head together with its elements, and toParamerTypeList
 * flattens the entries back into copied items.
 */
package script.variablecontrol;

import java.util.ArrayList;
import java.util.Collections;

public class ParamerList {
  /**
   * Starts true and is cleared by each constructor once the list has been allocated.
   */
  public boolean isError = true;//本对象是否正常
  public ArrayList paramerList = null;//参数列表
  
  public ParamerList() {
    paramerList = new ArrayList();
    isError = false;
  }
  
  public ParamerList(VariableItem item) {
    paramerList = new ArrayList();
    add(item);
    isError = false;
  }
  
  public ParamerList(VariableList list) {
    paramerList = new ArrayList();
    add(list);
    isError = false;
  }
  
  
  //添加一个VariableItem
  public boolean add(VariableItem item) {
    boolean isok = false;
    
    if (item == null) {
      isok = false;
    } else {
      VariableList list = new VariableList(item);
      paramerList.add(list);
      
      isok = true;
    }
    
    return isok;
  }
  
  //添加一个参数列表
  public boolean add(VariableList list) {
    boolean isok = false;
    
    if (list == null) {
      isok = false;
    } else {
      paramerList.add(list);
      
      isok = true;
    }
    
    return isok;
  }
  
  //添加数据
  public VariableList addData(String data) {
    return addData(data, 0);
  }
  
  //添加一列数据
  public VariableList addData(String data, int type) {
    VariableList list = new VariableList("arg", data, type);
    
    add(list);
    
    return list;
  }
  
  //添加若干个VariableItem
  public boolean addMultiVariableItem(VariableList list) {
    if (list == null) {
      return false;
    }
    
    int size = list.size();
    VariableItem item;
    
    for (int i = 0; i < size; i++) {
      item = list.getVariableItem(i);
      
      int len = item.arrayLength;
      
      if (len > 0) {//接收数组
        VariableList miniList = new VariableList();
        
        int j;
        // An array head with arrayLength n takes itself plus the next n items as one entry: with n
        // = 2 at i = 0, j runs 0, 1, 2 and those three items become one argument.
        for (j = i; j <= i + item.arrayLength; j++) {
          miniList.addVariableItem(list.getVariableItem(j));
        }
        
        add(miniList);
        
        // j ends one past the last grouped item, so setting i = j - 1 lets the loop's i++ resume
        // at the first item not yet used, index 3 in that example.
        i = j - 1;
        
      } else {
        add(item);
      }
    }
    
    return true;
  }
  
  //获取某个参数表
  public VariableList get(int i) {
    VariableList list = null;
    
    if (paramerList == null || i < 0 || i >= paramerList.size()) {
      list = null;
    } else {
      list = (VariableList)paramerList.get(i);
    }
    
    return list;
  }
  
  //获取参数表中的VariableItem
  public VariableItem getSingleVariableItem() {
    return get(0).getSingleItem();
  }
  
  //获取参数表中的第几个VariableItem
  public VariableItem getSingleVariableItem(int i) {
    if (paramerList == null || i < 0 || i >= paramerList.size()) {
      return null;
    }
    
    VariableList list = (VariableList)paramerList.get(i);
    return list.getSingleItem();
  }
  
  //获取参数表中的第一个VariableList
  public VariableList getSingleVariableList() {
    return get(0);
  }
  
  //反转表
  public void reverse() {
    if (paramerList == null) {
      
    } else {
      // Reverses the stored order in place, so a later get(0) returns what was the last argument.
      Collections.reverse(paramerList);
    }
  }
  
  //获取参数表尺寸
  public int size() {
    if (paramerList == null) {
      // The constructors always allocate the list, so -1 appears only after the public field has
      // been set to null.
      return -1;
    } else {
      return paramerList.size();
    }
  }
  
  //转换到代表参数表的VariableList
  public VariableList toParamerTypeList() {
    if (paramerList == null || paramerList.size() == 0) {
      return null;
    } else {
      VariableList list = new VariableList();
      
      for (int i = 0; i < paramerList.size(); i++) {
        // Each entry contributes only its single item, copied so the result can change without
        // touching stored items; the copy gets the default LVL and isDeled.
        list.addVariableItem(new VariableItem(get(i).getSingleItem()));
      }
      
      return list;
    }
    
  }
}
