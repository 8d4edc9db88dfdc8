// Stand-in for the management server's class vrts.ob.web.view.GenericTableModelImpl: a table model whose rows are a data matrix or a
// data provider's.

package vrts.ob.web.view;

import java.util.List;
import vrts.mgmt.shared.table.TableModelImpl;
import vrts.mgmt.shared.table.dataprovider.ITableDataProvider;

public class GenericTableModelImpl extends TableModelImpl {
    private String bgColor;
    private String[] colAlign;
    private int[] colWidths;
    private List dataMatrix;

    public GenericTableModelImpl(String text, String[] texts, List list) {
        super(text, texts, list);
    }

    public GenericTableModelImpl(String text, String[] texts, ITableDataProvider tableDataProvider) {
        super(text, texts, tableDataProvider);
    }

    public ITableDataProvider getDataProvider() {
        return getProvider();
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setColAlign(String[] colAlign) {
        this.colAlign = colAlign;
    }

    public void setColWidths(int[] colWidths) {
        this.colWidths = colWidths;
    }

    public void setDataMatrix(List dataMatrix) {
        this.dataMatrix = dataMatrix;
        setRows(dataMatrix);
    }
}
