// Stand-in for the management server's class vrts.cm.data.metadata.EnclosureMeta: only the members the plug-ins call.

package vrts.cm.data.metadata;

public class EnclosureMeta {
    public static IMetaData ID_FIELD = new MetaData("ID", "ID", null, true);  // placeholder: the host column is not known
}
