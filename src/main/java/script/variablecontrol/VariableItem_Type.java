/*
 * Defines the integer codes kept in VariableItem.type and the declaration words that map to them;
 * the array codes are 1, 2 and 4, and ctrl (5) has no declaration word.
 */
package script.variablecontrol;

public class VariableItem_Type {
  //Object, String, Number通过type区别是否数组或者控制语句
  public static final int object = 0; //单个对象
  public static final String TypeObject = "Object";
  public static final int string = 6; //单个文本
  public static final String TypeString = "String";
  public static final int number = 3; //单个数值
  public static final String TypeNumber = "Number";
  
  public static final int objectArray = 1; //对象数组
  public static final String TypeObjectArray = "ObjectArray";
  public static final int stringArray = 2; //文本数组
  public static final String TypeStringArray = "StringArray";
  public static final int numberArray = 4; //数值数组
  public static final String TypeNumberArray = "NumberArray";
  
  public static final int ctrl = 5; //控制语句
  
}
