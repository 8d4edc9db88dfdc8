// Stand-in for the management server's class vrts.mgmt.shared.table.TableModelImpl: a table's id, column names and
// rows (a list of row lists, or a data provider); VxJSTable prints it as plain HTML, so the widget's display options
// (sizing, footer, sorting, print, save, wrap...) have nothing to change and are taken as they come.

package vrts.mgmt.shared.table;

import java.util.List;
import vrts.mgmt.shared.table.dataprovider.ITableDataProvider;

public class TableModelImpl {
    private String[] displayedColNames;
    private String emptyTableString;
    private int objectCol;
    private boolean pagingEnabled;
    private boolean rowSelectionEnabled;
    private boolean singleSelect;
    private boolean[] sortedColumns;
    private String tableId;
    private String tableJsName;
    private String tableTitle;

    private String[] columnNames;
    private List rows;
    private ITableDataProvider provider;

    public TableModelImpl(String tableId, String[] columnNames, List rows) {
        this.tableId = tableId;
        this.columnNames = columnNames;
        this.rows = rows;
    }

    public TableModelImpl() {
    }

    public TableModelImpl(String tableId, String[] columnNames, ITableDataProvider provider) {
        this.tableId = tableId;
        this.columnNames = columnNames;
        this.provider = provider;
    }

    public boolean isRowSelectionEnabled() {
        return rowSelectionEnabled;
    }

    public boolean isSingleSelect() {
        return singleSelect;
    }

    public String getTableId() {
        return tableId;
    }

    public String getTableTitle() {
        return tableTitle;
    }

    public String[] getColumnNames() {
        return displayedColNames != null ? displayedColNames : columnNames;
    }

    public ITableDataProvider getProvider() {
        return provider;
    }

    /** The rows: the list given, or the data provider's. */
    public List getRows() {
        if (rows == null && provider instanceof vrts.cm.data.provider.TableDataProvider)
            return ((vrts.cm.data.provider.TableDataProvider) provider).rows(columnNames);
        return rows;
    }

    protected void setRows(List rows) {
        this.rows = rows;
    }

    public String getEmptyTableString() {
        return emptyTableString;
    }

    public void autoSize(boolean flag) {
    }

    public void computeFooter(boolean flag) {
    }

    public void doInitialSort(boolean flag) {
    }

    public void isHidingEnabled(boolean flag) {
    }

    public void multiColumnSortEnabled(boolean flag) {
    }

    public void setDisplayedColNames(String[] displayedColNames) {
        this.displayedColNames = displayedColNames;
    }

    public void setEmptyTableString(String emptyTableString) {
        this.emptyTableString = emptyTableString;
    }

    public void setObjectCol(int objectCol) {
        this.objectCol = objectCol;
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    public void setPagingEnabled(boolean flag, int n) {
    }

    public void setRowSelectionEnabled(boolean rowSelectionEnabled) {
        this.rowSelectionEnabled = rowSelectionEnabled;
    }

    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    public void setSortedColumns(boolean[] sortedColumns) {
        this.sortedColumns = sortedColumns;
    }

    public void setTableHeight(int n, boolean flag) {
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public void setTableJsName(String tableJsName) {
        this.tableJsName = tableJsName;
    }

    public String getTableJsName() {
        return tableJsName;
    }

    public void setTableTitle(String tableTitle) {
        this.tableTitle = tableTitle;
    }

    public void showEdit(boolean flag) {
    }

    public void showFilter(boolean flag) {
    }

    public void showIfEmpty(boolean flag) {
    }

    public void showPrint(boolean flag) {
    }

    public void showSave(boolean flag) {
    }

    public void showStatus(boolean flag) {
    }

    public void singleColumnSortEnabled(boolean flag) {
    }

    public void wrapCellText(boolean flag) {
    }

    public void wrapHeaderText(boolean flag) {
    }
}
