// Stand-in for the management server's class vrts.ob.web.view.TableCellData: only the members the plug-ins call.

package vrts.ob.web.view;

public class TableCellData {
    private String displayValue;
    private String sortValue;

    public TableCellData(String displayValue, String sortValue) {
        this.displayValue = displayValue;
        this.sortValue = sortValue;
    }

    public String toString() {
        return displayValue;
    }
}
