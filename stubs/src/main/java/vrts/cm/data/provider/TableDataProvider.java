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
        int count = getRowCount();
        // the columns the view shows (its descriptor's list): the request's "columns", else each with a header
        String shown = m_req == null ? null : m_req.getParameter("columns");
        getData(0, count, shown == null ? null : shown.split(","));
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
        List<IMetaData> chosen = new ArrayList<IMetaData>();
        if (texts == null) {
            for (IMetaData m : list)
                if (m.getRbID() != null)
                    chosen.add(m);
        } else {
            for (String text : texts)
                for (IMetaData m : list)
                    if (text.trim().equalsIgnoreCase(m.getColumnName()) || text.trim().equalsIgnoreCase(m.getRbID()))
                        chosen.add(m);
        }
        columns = chosen.toArray(new IMetaData[chosen.size()]);
        return columns;
    }

    /** " ORDER BY column [DESC]" of a column that sorts (order 1 = descending), else "". */
    public String getOrderBy(IMetaData metaData, int n) {
        return getOrderBy(null, metaData, n);
    }

    /** The same, the column qualified with the table (view) name when one is given. */
    public String getOrderBy(String table, IMetaData metaData, int n) {
        String column = metaData instanceof vrts.cm.data.metadata.MetaData
                ? ((vrts.cm.data.metadata.MetaData) metaData).getSortColumnName() : null;
        if (column == null)
            return "";
        return " ORDER BY " + (table == null ? "" : table + ".") + column + (n == 1 ? " DESC" : "");
    }

    protected String getQuery(IMetaData metaData, String text) {
        throw new UnsupportedOperationException("stand-in: TableDataProvider.getQuery not written yet");
    }

    /** The column the table is sorted by (sortColumn, a position in the columns), the first one by default. */
    public IMetaData getSortColumn(IMetaData[] metaDatas) {
        if (metaDatas == null || metaDatas.length == 0)
            return null;
        return metaDatas[sortColumn >= 0 && sortColumn < metaDatas.length ? sortColumn : 0];
    }

    public int getSortColumnPosition() {
        throw new UnsupportedOperationException("stand-in: TableDataProvider.getSortColumnPosition not written yet");
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void initList(int n) {
        m_list = new Vector();
        m_list.setSize(n);
    }

    /** The table's filter box: the free text becomes m_Filter, which getQuery turns into SQL. */
    public void setFilter(String name, String value) {
        m_Filter = value == null || value.trim().isEmpty() ? null : value;
    }

    /**
     * The rows of a host table: getQuery (sorted, filtered) for rows start..end-1, one escaped text cell per column
     * (by column name), then the row's info; the ID and NAME columns give each row's id and name.
     */
    protected void getData(int n1, int n2, String[] texts) {
        IMetaData[] cols = getColumnsInOrder(metaColumns, texts, bundle);
        if (cols.length == 0)
            return;
        String query = vrts.cm.utils.QueryUtils.createSubsetQuery(getQuery(getSortColumn(cols), m_Filter), n1 + 1, n2 - n1);
        try {
            java.sql.PreparedStatement ps = vrts.db.pool.dom.DBManager.getInstance().prepareStatement("", query);
            java.sql.ResultSet rs = ps.executeQuery();
            for (int position = n1; rs.next(); position++) {
                m_ids.put(position, String.valueOf(rs.getString("ID")));
                m_name.put(position, String.valueOf(rs.getString("NAME")));
                ArrayList<Object> row = new ArrayList<Object>();
                for (IMetaData c : cols) {
                    String v = rs.getString(c.getColumnName());
                    row.add(vrts.ob.web.utils.TypeUtility.getStringType(v == null ? "" : v).toString());
                }
                row.add(objectType + ":" + rs.getString("ID"));
                m_list.set(position, row);
            }
            ps.close();
        } catch (Exception e) {
            throw new IllegalStateException("rows of " + getClass().getName() + ": " + e, e);
        }
    }

    /** The number of rows getQuery gives (sizing the rows list), 0 if the query fails or there is none. */
    public int getRowCount() {
        int count = 0;
        try {
            String query = getQuery(orderByForCount, m_Filter);
            java.sql.PreparedStatement ps = vrts.db.pool.dom.DBManager.getInstance().prepareStatement("",
                    "SELECT COUNT(*) FROM (" + query + ") ROWS_");
            java.sql.ResultSet rs = ps.executeQuery();
            rs.next();
            count = rs.getInt(1);
            ps.close();
        } catch (Exception e) {
            throw new IllegalStateException("row count: " + e, e);
        }
        initList(count);
        return count;
    }

    public int getPageSize() {
        return 0;
    }

    public void sort(ITableComparator tableComparator) {
    }
}
