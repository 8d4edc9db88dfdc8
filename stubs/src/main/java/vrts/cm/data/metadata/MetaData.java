// Stand-in for the management server's class vrts.cm.data.metadata.MetaData: only the members the plug-ins call.

package vrts.cm.data.metadata;

public class MetaData implements IMetaData {
    private String id;
    private String columnName;
    private String rbId;
    private boolean sortable;
    private String filterId;

    public MetaData(String id, String columnName, String rbId, boolean sortable) {
        this.id = id;
        this.columnName = columnName;
        this.rbId = rbId;
        this.sortable = sortable;
    }

    public MetaData(String id, String columnName, String rbId, String filterId, boolean sortable) {
        this.id = id;
        this.columnName = columnName;
        this.rbId = rbId;
        this.filterId = filterId;
        this.sortable = sortable;
    }

    /** The column; a metadata made without one names its column by its id. */
    public String getColumnName() {
        return columnName != null ? columnName : id;
    }

    public String getRbID() {
        return rbId;
    }
}
