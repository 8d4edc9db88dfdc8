// Stand-in for the management server's class vrts.cm.data.metadata.TaskMeta: only the members the plug-ins call.

package vrts.cm.data.metadata;

public class TaskMeta {
    public static IMetaData EXIT_STATUS_FIELD = new MetaData("EXIT_STATUS", "EXIT_STATUS", null, true);  // placeholder: the host column is not known
    public static IMetaData OUTPUT_FIELD = new MetaData("OUTPUT", "OUTPUT", null, true);  // placeholder: the host column is not known
    public static IMetaData ID_FIELD = new MetaData("ID", "ID", null, true);  // placeholder: the host column is not known
    public static IMetaData STATE_FIELD = new MetaData("STATE", "STATE", null, true);  // placeholder: the host column is not known
    public static IMetaData ERROR_FIELD = new MetaData("ERROR", "ERROR", null, true);  // placeholder: the host column is not known
    public static IMetaData NAME_FIELD = new MetaData("NAME", "NAME", null, true);  // placeholder: the host column is not known
    public static IMetaData TARGET_FIELD = new MetaData("TARGET", "TARGET", null, true);  // placeholder: the host column is not known
    public static IMetaData SOURCE_FIELD = new MetaData("SOURCE", "SOURCE", null, true);  // placeholder: the host column is not known
    public static IMetaData DISPLAY_NAME_FIELD = new MetaData("DISPLAY_NAME", "DISPLAY_NAME", null, true);  // placeholder: the host column is not known
    public static IMetaData USER_FIELD = new MetaData("USER_NAME", "USER_NAME", null, true);  // placeholder: the host column is not known (USER is an H2 keyword)
}
