// Stand-in for the management server's class vrts.cm.data.metadata.HostMeta: only the members the plug-ins call.

package vrts.cm.data.metadata;

public class HostMeta {
    public static IMetaData ID_FIELD = new MetaData("HOSTID", "HOSTID", null, true);  // the id column of SF_VIEW_UI_HOST
    public static IMetaData NAME_FIELD = new MetaData("NAME", "NAME", null, true);  // placeholder: the host column is not known
    public static IMetaData DISPLAY_STATE_FIELD = new MetaData("DISPLAY_STATE", "DISPLAY_STATE", null, true);  // placeholder: the host column is not known
    public static IMetaData PLATFORM_FIELD = new MetaData("PLATFORM", "PLATFORM", null, true);  // placeholder: the host column is not known
    public static IMetaData ARCH_FIELD = new MetaData("ARCH", "ARCH", null, true);  // placeholder: the host column is not known
}
