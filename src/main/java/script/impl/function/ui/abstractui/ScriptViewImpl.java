/*
 * Contract for a view's string properties: read one, test whether one exists, or write one by key.
 */
package script.impl.function.ui.abstractui;

public interface ScriptViewImpl {

  String getViewProperty(String prop) throws ScriptUIException;

  boolean hasProperty(String prop);

  void setViewProperty(String key, String prop) throws ScriptUIException;

}
