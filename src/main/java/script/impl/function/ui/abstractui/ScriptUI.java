/*
 * Contract for a tabbed script UI with a toolbar. Views, tabs and toolbar views are added and each
 * add returns an int. View properties are read and written by an int id and a string key.
 */
package script.impl.function.ui.abstractui;

public interface ScriptUI {
  public static final String SHOW_IN_DIALOG = "1";
  public static final String SHOW_IN_SCREEN = "0";

  int addScriptView(ScriptView view, int index) throws ScriptUIException;

  int addTab(ScriptPanel panel);

  int addToolbarView(ScriptView view) throws ScriptUIException;

  String getViewProperty(int id, String key) throws ScriptUIException;

  void hideTabTitle();

  void hideToolbar();

  void setViewProperty(int id, String key, String property)
      throws ScriptUIException;

  void showTabTitle();

  void showToolbar();

  void switchToTab(int index) throws ScriptUIException;
}
