// Stand-in for the management server's class vrts.cm.data.provider.TableDataProvider: base of a table's rows.
// The console calls getRowCount() (which sizes m_list through initList), then getData(start, end, sortColumns),
// which fills m_list with one ArrayList per row (a cell per column of getColumnsInOrder, then the row's info string)
// and m_info with each row's info; standin.Components renders them.

package vrts.cm.data.provider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;
import vrts.cm.data.metadata.IMetaData;
import vrts.mgmt.shared.table.compare.ITableComparator;
import vrts.mgmt.shared.table.dataprovider.ITableDataProvider;
import vrts.ob.web.core.Environment;

public class TableDataProvider implements ITableDataProvider {
    protected List<IMetaData> metaColumns = new ArrayList<>();
    protected Hashtable<Integer,String> m_ids = new Hashtable<>();
    protected Hashtable<Integer,String> m_name = new Hashtable<>();
    protected Environment m_env;
    protected Vector m_list = new Vector();
    protected Hashtable<Integer,String> m_info = new Hashtable<>();
    protected String m_Filter;
    protected String objectType;
    protected HttpServletRequest m_req;
    protected IMetaData orderByForCount;
    protected int sortOrder;
    protected int sortColumn;
    protected Map m_map = new HashMap();
    protected boolean m_customize;
    protected boolean m_isExport;

    private ResourceBundle bundle;
    private IMetaData[] columns;

    /** The rows as the console shows them: the count, then the data of all rows. */
    public List rows() {
        return rows(null);
    }

    /** The same, for a table whose columns are these header labels. */
    public List rows(String[] columns) {
        int count = getRowCount();
        getData(0, count, columns);
        return m_list;
    }

    /** The column headers of the last getColumnsInOrder, from the plug-in's bundle. */
    public String[] headers() {
        IMetaData[] cols = columns == null ? metaColumns.toArray(new IMetaData[0]) : columns;
        String[] headers = new String[cols.length];
        for (int i = 0; i < cols.length; i++) {
            String key = cols[i].getRbID();
            headers[i] = key;
            if (bundle != null && key != null && bundle.containsKey(key))
                headers[i] = bundle.getString(key);
        }
        return headers;
    }

    public TableDataProvider() {
    }

    public TableDataProvider(Environment env, HttpServletRequest request, Map map) {
        m_env = env;
        m_req = request;
        m_map = map;
    }

    public IMetaData[] getColumnsInOrder(List<IMetaData> list, String[] texts, ResourceBundle resourceBundle) {
        return getColumnsInOrder(list, texts, Locale.getDefault(), resourceBundle);
    }

    public IMetaData[] getColumnsInOrder(List<IMetaData> list, String[] texts, Locale locale, ResourceBundle resourceBundle) {
        bundle = resourceBundle;
        columns = list.toArray(new IMetaData[list.size()]);
        return columns;
    }

    public String getOrderBy(IMetaData metaData, int n) {
        throw new UnsupportedOperationException("stand-in: TableDataProvider.getOrderBy not written yet");
    }

    public String getOrderBy(String text, IMetaData metaData, int n) {
        throw new UnsupportedOperationException("stand-in: TableDataProvider.getOrderBy not written yet");
    }

    protected String getQuery(IMetaData metaData, String text) {
        throw new UnsupportedOperationException("stand-in: TableDataProvider.getQuery not written yet");
    }

    public IMetaData getSortColumn(IMetaData[] metaDatas) {
        throw new UnsupportedOperationException("stand-in: TableDataProvider.getSortColumn not written yet");
    }

    public int getSortColumnPosition() {
        return sortColumn;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void initList(int n) {
        m_list = new Vector();
        m_list.setSize(n);
    }

    public void setFilter(String text1, String text2) {
        throw new UnsupportedOperationException("stand-in: TableDataProvider.setFilter not written yet");
    }

    protected void getData(int n1, int n2, String[] texts) {
    }

    public int getRowCount() {
        return 0;
    }

    public int getPageSize() {
        return 0;
    }

    public void sort(ITableComparator tableComparator) {
    }
}
