/*
 * Callback contract notified when a ScriptUI is shown, with a key, or hidden.
 */
package script.impl.function.ui.abstractui;

public interface ScriptViewCallback {

  public void onHide(ScriptUI dialog);

  public void onShow(ScriptUI dialog, String key);

}
