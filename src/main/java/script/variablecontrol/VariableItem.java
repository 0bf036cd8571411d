/*
 * Holds one script variable or parameter: its name, data text, a type code from VariableItem_Type
 * and two array fields. An item is built from values, copied from another item, or parsed from a
 * declaration such as "Number count", and isError reports whether construction succeeded. isArray
 * tests the type code against the array codes, and the level methods replace the starting level of
 * 21 with one computed through PublicFunctions.
 */
package script.variablecontrol;

import script.global.PublicFunctions;

public class VariableItem {
  public String name;
  public String data;
  public int type;
  public int arrayLength;//数组长度，为0就是单个元素
  public int arrayItemIndex;//数组项目下标，只有数组有效
  /**
   * Starts true, and each constructor clears it only when it ends with a usable item.
   */
  public boolean isError = true;
  
  public boolean isPublic = true;//是否公共
  public String firstString = "";//标记位
  public boolean isDeled = false;//回收标记
  
  public int LVL = 21;//级别
  
  
  //构造函数
  public VariableItem(String name, String data, int type) {
    this.name = name;
    this.data = data;
    this.type = type;
    arrayLength = 0;
    arrayItemIndex = 0;
    
    isPublic = true;
    firstString = "";
    
    isError = false;
  }
  
  //构造函数-数组初始化始
  public VariableItem(String name, String data, int type, int arrayLength, int arrayItemIndex) {
    this.name = name;
    this.data = data;
    this.type = type;
    this.arrayLength = arrayLength;
    this.arrayItemIndex = arrayItemIndex;
    
    isPublic = true;
    firstString = "";
    
    isError = false;
  }
  
  //构造函数-数组初始化末
  public VariableItem(String name, String data, int type, int arrayLength, int arrayItemIndex, boolean isPublic, String firstString) {
    this.name = name;
    this.data = data;
    this.type = type;
    this.arrayLength = arrayLength;
    this.arrayItemIndex = arrayItemIndex;
    
    this.isPublic = isPublic;
    this.firstString = firstString;
    
    isError = false;
  }
  
  //构造函数
  public VariableItem(String paramerString, boolean isPublic, String firstString) {
    isError = true;
    
    if (paramerString == null) return;
    
    isError = false;
    
    // indexOf returns 0 for a leading space, which fails the > 0 test, so a declaration that
    // starts with a space is rejected just like one with no space.
    if (paramerString.indexOf(" ") > 0) {
      String[] arr = paramerString.split(" ");
      // split drops trailing empty strings, so "Number count " still gives two parts, while a
      // double space as in "Number  count" gives three and throws.
      if(arr.length != 2) {
        throw new RuntimeException("参数声明错误 " + paramerString);
      }
      
      if (arr[0].equals(VariableItem_Type.TypeObject)
          || arr[0].equals(VariableItem_Type.TypeString)
          || arr[0].equals(VariableItem_Type.TypeNumber)
          || arr[0].equals(VariableItem_Type.TypeObjectArray)
          || arr[0].equals(VariableItem_Type.TypeStringArray)
          || arr[0].equals(VariableItem_Type.TypeNumberArray)
          ) {} else {
        // An unknown type word returns with isError set, name still null and type still 0.
        isError = true;
        
        return;
      }
      
      name = arr[1];
      // Example: "StringArray names" yields name "names" and type 2; "Object" matches none of the
      // tests in the chain and falls through to the final code 0.
      type = arr[0].equals(VariableItem_Type.TypeString) ? VariableItem_Type.string
          : arr[0].equals(VariableItem_Type.TypeNumber) ? VariableItem_Type.number
          : arr[0].equals(VariableItem_Type.TypeObjectArray) ? VariableItem_Type.objectArray
          : arr[0].equals(VariableItem_Type.TypeStringArray) ? VariableItem_Type.stringArray
          : arr[0].equals(VariableItem_Type.TypeNumberArray) ? VariableItem_Type.numberArray : VariableItem_Type.object;
      // A declared item starts with empty data and no array slots; the type follows the word.
      data = "";
      arrayLength = 0;
      arrayItemIndex = 0;
      
      this.isPublic = isPublic;
      this.firstString = firstString;
      
      isError = false;
    } else {
      isError = true;
    }
  }
  
  //构造函数-复制
  public VariableItem(VariableItem item) {
    // The copy takes the value fields but not LVL or isDeled, which keep their starting values 21
    // and false.
    if (item != null) {
      name = item.name;
      data = item.data;
      type = item.type;
      arrayLength = item.arrayLength;
      arrayItemIndex = item.arrayItemIndex;
      
      isPublic = item.isPublic;
      firstString = item.firstString;
      
      isError = false;
    } else {
      isError = true;
    }
  }
  
  //是否数组
  public static boolean isArray(VariableItem v) {
    boolean bo = false;
    // Only codes 1, 2 and 4 count as arrays; a non-array type with arrayLength above 0, such as a
    // number item with arrayLength 3, throws instead of returning false.
    if (v.type == VariableItem_Type.objectArray || v.type == VariableItem_Type.stringArray
        || v.type == VariableItem_Type.numberArray) {
      bo = true;
    } else {
      if (v.arrayLength > 0) throw new RuntimeException(v.name + "不具备数组属性");
      bo = false;
    }
    return bo;
  }
  
  //是否数组
  public boolean isArray() {
    return isArray(this);
  }
  
  //获取默认对象参数个数
  public int getParamerCount() {
    return 1;
  }
  
  
  
  /********************************* 级别操作 **********************************/
  
  //获取默认对象级别
  public static int getDefaultLVL() {
    int LVL = 2;
    // The level is 2 plus whatever PublicFunctions assigns to the list
    // VariableList.getDefaultParamerTypeList returns for argument 1.
    LVL += PublicFunctions.getDefaultLVL(VariableList.getDefaultParamerTypeList(1));
    
    return LVL;
  }
  
  //使用默认级别
  public int useDefaultLVL() {
    // Overwrites the field's starting value of 21 and returns the new level.
    LVL = getDefaultLVL();
    
    return LVL;
  }
  
  //获取数值
  public int val() {
    return PublicFunctions.Val(data);
  }
  
  
}
