// Stand-in for the management server's class vrts.mgmt.shared.table.TableModelImpl: only the members the plug-ins call.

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

    public TableModelImpl(String text, String[] texts, List list) {
    }

    public TableModelImpl() {
    }

    public TableModelImpl(String text, String[] texts, ITableDataProvider tableDataProvider) {
    }

    public void autoSize(boolean flag) {
        throw new UnsupportedOperationException("stand-in: TableModelImpl.autoSize not written yet");
    }

    public void computeFooter(boolean flag) {
        throw new UnsupportedOperationException("stand-in: TableModelImpl.computeFooter not written yet");
    }

    public void doInitialSort(boolean flag) {
        throw new UnsupportedOperationException("stand-in: TableModelImpl.doInitialSort not written yet");
    }

    public void isHidingEnabled(boolean flag) {
        throw new UnsupportedOperationException("stand-in: TableModelImpl.isHidingEnabled not written yet");
    }

    public void multiColumnSortEnabled(boolean flag) {
        throw new UnsupportedOperationException("stand-in: TableModelImpl.multiColumnSortEnabled not written yet");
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
        throw new UnsupportedOperationException("stand-in: TableModelImpl.setPagingEnabled not written yet");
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
        throw new UnsupportedOperationException("stand-in: TableModelImpl.setTableHeight not written yet");
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public void setTableJsName(String tableJsName) {
        this.tableJsName = tableJsName;
    }

    public void setTableTitle(String tableTitle) {
        this.tableTitle = tableTitle;
    }

    public void showEdit(boolean flag) {
        throw new UnsupportedOperationException("stand-in: TableModelImpl.showEdit not written yet");
    }

    public void showFilter(boolean flag) {
        throw new UnsupportedOperationException("stand-in: TableModelImpl.showFilter not written yet");
    }

    public void showIfEmpty(boolean flag) {
        throw new UnsupportedOperationException("stand-in: TableModelImpl.showIfEmpty not written yet");
    }

    public void showPrint(boolean flag) {
        throw new UnsupportedOperationException("stand-in: TableModelImpl.showPrint not written yet");
    }

    public void showSave(boolean flag) {
        throw new UnsupportedOperationException("stand-in: TableModelImpl.showSave not written yet");
    }

    public void showStatus(boolean flag) {
        throw new UnsupportedOperationException("stand-in: TableModelImpl.showStatus not written yet");
    }

    public void singleColumnSortEnabled(boolean flag) {
        throw new UnsupportedOperationException("stand-in: TableModelImpl.singleColumnSortEnabled not written yet");
    }

    public void wrapCellText(boolean flag) {
        throw new UnsupportedOperationException("stand-in: TableModelImpl.wrapCellText not written yet");
    }

    public void wrapHeaderText(boolean flag) {
        throw new UnsupportedOperationException("stand-in: TableModelImpl.wrapHeaderText not written yet");
    }
}
