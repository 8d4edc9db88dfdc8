// Stand-in for the management server's class vrts.cm.data.metadata.LUNMeta: only the members the plug-ins call.

package vrts.cm.data.metadata;

public class LUNMeta {
    public static IMetaData LOCALE_ID_FIELD = new MetaData("LOCALE_ID", "LOCALE_ID", null, true);  // placeholder: the host column is not known

    public String getColumnsForSQL() {
        throw new UnsupportedOperationException("stand-in: LUNMeta.getColumnsForSQL not written yet");
    }

    public static LUNMeta getInstance() {
        throw new UnsupportedOperationException("stand-in: LUNMeta.getInstance not written yet");
    }
}
