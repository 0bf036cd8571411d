/*
 * Alert dialog data holder. Each constructor fills a different subset of the fields: title and
 * message, an alert type, a choice flag, a panel ID with an action, or an option list. Fields a
 * constructor does not set keep their defaults. The type starts as TYPE_NORMAL, and only the
 * AlertType constructor, the option-list constructor and setType change it. Getters and setters
 * read and write the fields directly, with no checks.
 */
package script.impl.function.ui.abstractui;

public class SAlert extends SAbstractDialog {
  public static final String PROPERTY_CONTENT = "alert_content";
  public static final String PROPERTY_TITLE = "alert_title";

  public enum AlertType {
    TYPE_NORMAL, TYPE_WAITING, TYPE_CUSTOM, TYPE_OPTIONLIST;
  };

  protected boolean canMakeChoice = false;
  protected ScriptAction action;
  protected String message;
  protected String[] options;
  protected String panelID;
  protected String title;
  protected AlertType type = AlertType.TYPE_NORMAL;

  public SAlert(String title, String message) {
    this.title = title;
    this.message = message;
    canMakeChoice = false;
  }

  public SAlert(String title, String message, AlertType t) {
    this.title = title;
    this.message = message;
    type = t;
  }

  public SAlert(String title, String message, boolean canMakeChoice) {
    this.title = title;
    this.message = message;
    this.canMakeChoice = canMakeChoice;
  }

  /**
   * Leaves title and message null, so this alert is described only by a panel ID and the action to
   * run.
   */
  public SAlert(String panelID, ScriptAction action) {
    this.panelID = panelID;
    this.action = action;
  }

  /**
   * Stores the caller's array itself, not a copy, and leaves message null.
   */
  public SAlert(String title, String[] optionList) {
    this.title = title;
    options = optionList;
    type = AlertType.TYPE_OPTIONLIST;
  }

  public boolean canMakeChoice() {
    return canMakeChoice;
  }

  public ScriptAction getAction() {
    return action;
  }

  public String getMessage() {
    return message;
  }

  public String[] getOptions() {
    return options;
  }

  public String getPanelID() {
    return panelID;
  }

  public String getTitle() {
    return title;
  }

  public AlertType getType() {
    return type;
  }

  public void setAction(ScriptAction action) {
    this.action = action;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setOptions(String[] options) {
    this.options = options;
  }

  public void setPanelID(String panelID) {
    this.panelID = panelID;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setType(AlertType type) {
    this.type = type;
  }
}
