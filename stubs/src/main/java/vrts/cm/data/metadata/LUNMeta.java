// Stand-in for the management server's class vrts.cm.data.metadata.LUNMeta: only the members the plug-ins call.

package vrts.cm.data.metadata;

public class LUNMeta {
    private static final LUNMeta instance = new LUNMeta();
    /** The columns of the host's LUN view (SF_VIEW_UI_LUN) the LUN bean reads. */
    public static final String[] COLUMNS = {"ID", "NAME", "DM_NAME", "DISPLAY_ARRAY_NAME", "SUBSYS_ID", "TARGET_ID", "VENDOR", "PRODUCT", "SERIAL", "LUN_ID", "AVID", "TIER", "DISPLAY_THIN", "MEDIA_TYPE", "LUN_SIZE", "VM_SIZE", "VM_UNALLOCATED", "PHYSICAL_SIZE", "DG_ID", "DG_NAME"};

    public static IMetaData LOCALE_ID_FIELD = new MetaData("LOCALE_ID", "LOCALE_ID", null, true);  // placeholder: the host column is not known

    public String getColumnsForSQL() {
        StringBuilder s = new StringBuilder();
        for (String c : COLUMNS)
            s.append(s.length() == 0 ? "" : ", ").append("SF_VIEW_UI_LUN.").append(c);
        return s.toString();
    }

    public static LUNMeta getInstance() {
        return instance;
    }
}
