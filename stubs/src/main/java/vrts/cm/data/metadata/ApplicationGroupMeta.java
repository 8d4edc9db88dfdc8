// Stand-in for the management server's class vrts.cm.data.metadata.ApplicationGroupMeta: only the members the plug-ins call.

package vrts.cm.data.metadata;

public class ApplicationGroupMeta {
    public static IMetaData ID_FIELD = new MetaData("ID", "ID", null, true);  // placeholder: the host column is not known
    public static IMetaData NAME_FIELD = new MetaData("NAME", "NAME", null, true);  // placeholder: the host column is not known
}
