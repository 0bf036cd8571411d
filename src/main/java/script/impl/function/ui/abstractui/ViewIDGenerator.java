/*
 * Hands out view IDs from one static counter: 100 first, then 101, 102 and onward.
 */
package script.impl.function.ui.abstractui;

public class ViewIDGenerator {

  private static int id = 100;

  public static int nextID() {
    return id++;
  }
}
