package script.poc;

/**
 * Running-type codes, the values of PocItem_ContextItem.pocRunningType.
 */
public class PocItem_Running_Type {
  public static final int nul = 0;
  public static final int paused = 2;
  public static final int ready = 1;
  public static final int temppause = 3;
  public static final int wait = 4;
}
