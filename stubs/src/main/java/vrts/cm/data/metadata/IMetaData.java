// Stand-in for the management server's class vrts.cm.data.metadata.IMetaData: only the members the plug-ins call.

package vrts.cm.data.metadata;

public interface IMetaData {
    String getColumnName();

    String getRbID();
}
