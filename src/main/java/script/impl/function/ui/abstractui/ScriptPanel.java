/*
 * Contract for a titled panel that accepts script views, returning an int for each add.
 */
package script.impl.function.ui.abstractui;

public interface ScriptPanel {

  int addScriptView(ScriptView view) throws ScriptUIException;

  String getTitle();

  void setTitle(String title);

}
