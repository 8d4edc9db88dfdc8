// Stand-in for the management server's class vrts.ob.web.view.TableCellData: a table cell: the HTML shown and the value it sorts by.

package vrts.ob.web.view;

public class TableCellData {
    private String displayValue;
    private String sortValue;

    public TableCellData(String displayValue, String sortValue) {
        this.displayValue = displayValue;
        this.sortValue = sortValue;
    }

    /** The cell as shown. */
    public String toString() {
        return displayValue == null ? "" : displayValue;
    }
}
