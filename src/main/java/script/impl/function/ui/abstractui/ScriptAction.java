/*
 * Runnable that carries an action string. run has an empty body here, so running it does nothing
 * unless a subclass overrides run.
 */
package script.impl.function.ui.abstractui;

public class ScriptAction implements Runnable {
  protected String actionStr;

  public ScriptAction() {
  }

  public ScriptAction(String action) {
    actionStr = action;
  }

  public String getActionStr() {
    return actionStr;
  }

  public void run() {
  }

  public void setActionStr(String actionStr) {
    this.actionStr = actionStr;
  }
}
