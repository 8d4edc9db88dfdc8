// Stand-in for the management server's class vrts.cm.data.bean.storage.LUN: only the members the plug-ins call.

package vrts.cm.data.bean.storage;

public class LUN {
    private final java.util.Map<String, String> values = new java.util.HashMap<String, String>();

    /** A row of the host's LUN view (the columns of LUNMeta). */
    public LUN(java.sql.ResultSet rs, java.util.Locale locale) throws java.sql.SQLException {
        for (String c : vrts.cm.data.metadata.LUNMeta.COLUMNS)
            values.put(c, rs.getString(c));
    }

    /** A column's value (null if none). */
    public String get(String column) {
        return values.get(column);
    }

    public String getAvid() { return get("AVID"); }
    public String getDisplayThin() { return get("DISPLAY_THIN"); }
    public String getDmName() { return get("DM_NAME"); }
    public String getId() { return get("ID"); }
    public String getLunID() { return get("LUN_ID"); }
    public String getMediaType() { return get("MEDIA_TYPE"); }
    public String getName() { return get("NAME"); }
    public String getProduct() { return get("PRODUCT"); }
    public String getSerial() { return get("SERIAL"); }
    public String getTarget() { return get("TARGET_ID"); }
    public String getTier() { return get("TIER"); }
    public String getVendor() { return get("VENDOR"); }
}
