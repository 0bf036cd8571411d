/*
 * Checked exception for the script UI contracts, with the three usual Exception constructors: no
 * argument, a message, or a cause.
 */
package script.impl.function.ui.abstractui;

public class ScriptUIException extends Exception {
  private static final long serialVersionUID = 6630080468317919956L;

  public ScriptUIException() {
    super();
  }

  public ScriptUIException(String string) {
    super(string);
  }

  public ScriptUIException(Throwable cause) {
    super(cause);
  }
}
