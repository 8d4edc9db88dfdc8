// Stand-in for the management server's class vrts.cm.data.metadata.FileSystemMeta: only the members the plug-ins call.

package vrts.cm.data.metadata;

public class FileSystemMeta {
    public static IMetaData ID_FIELD = new MetaData("ID", "ID", null, true);  // placeholder: the host column is not known
    public static IMetaData TYPE_FIELD = new MetaData("TYPE", "TYPE", null, true);  // placeholder: the host column is not known
}
