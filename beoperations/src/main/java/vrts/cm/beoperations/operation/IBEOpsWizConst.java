package vrts.cm.beoperations.operation;

/**
 * Interface fields are implicitly public static final, so these keys are constants. The
 * Object-typed ones still hold strings.
 */
public interface IBEOpsWizConst {
    public static String BE_ID = "BE_ID";
    public static String BE_NAME = "BE_NAME";
    public static String START_ORDER = "START.ORDER";
    public static Object START_ORDER_NEW = "START.ORDER.NEW";
    public static String CLEAR_START_ORDER = "CLEAR.START.ORDER";
    public static Object SG_ON_VM = "SG.ON.VM";
    public static Object SG_AUTOSTART_VM = "SG.AUTOSTART.VM";
    public static Object SG_AUTOSTOP_VM = "SG.AUTOSTOP.VM";
    public static Object VM_DETAILS = "VM.DETAILS";
    public static Object ERRORS = "ERRORS";
}
