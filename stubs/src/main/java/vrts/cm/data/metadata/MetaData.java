// Stand-in for the management server's class vrts.cm.data.metadata.MetaData: only the members the plug-ins call.

package vrts.cm.data.metadata;

public class MetaData implements IMetaData {
    private String id;
    private String columnName;
    private String sortColumn;
    private String rbId;
    private boolean sortable;

    /** A column: its name in the query, the column it sorts by, its bundle key (header), whether it sorts. */
    public MetaData(String columnName, String sortColumn, String rbId, boolean sortable) {
        this(columnName, columnName, sortColumn, rbId, sortable);
    }

    /** The same, with the bean property the column fills first. */
    public MetaData(String id, String columnName, String sortColumn, String rbId, boolean sortable) {
        this.id = id;
        this.columnName = columnName;
        this.sortColumn = sortColumn;
        this.rbId = rbId;
        this.sortable = sortable;
    }

    /** The column ORDER BY names for this column (none if it does not sort). */
    public String getSortColumnName() {
        return sortColumn;
    }

    /** The column; a metadata made without one names its column by its id. */
    public String getColumnName() {
        return columnName != null ? columnName : id;
    }

    public String getRbID() {
        return rbId;
    }
}
