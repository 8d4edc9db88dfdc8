// Stand-in for the management server's class vrts.cm.data.provider.TableDataProvider: base of a table's rows.
// The console calls getRowCount() (which sizes m_list through initList), then getData(start, end, sortColumns),
// which fills m_list with one ArrayList per row (a cell per column of getColumnsInOrder, or per heading of a page's
// table, then the row's info string)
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

    /** The rows with the given columns (column names or header keys; null: every column that has a header). */
    public List rows(String[] columnNames) {
        int count = getRowCount();
        // without names, the columns the view shows (its descriptor's list) from the request's "columns"
        if (columnNames == null && m_req != null && m_req.getParameter("columns") != null)
            columnNames = m_req.getParameter("columns").split(",");
        getData(0, count, columnNames);
        return m_list;
    }

    /**
     * The row's object as the console hands it to actions and a chosen row posts ("ObjectID=..;ObjectType=..;ObjectName=..;
     * ObjectInfo=..", the parts the provider gives; a provider may give its own); null for a row without id and info.
     */
    public Object getRowObject(int position) {
        String id = m_ids.get(position), name = m_name.get(position), info = m_info.get(position);
        if (id == null && info == null)
            return null;
        return "ObjectID=" + (id == null ? "" : id) + (objectType == null ? "" : ";ObjectType=" + objectType)
                + (name == null ? "" : ";ObjectName=" + name) + (info == null ? "" : ";ObjectInfo=" + info);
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
        List<IMetaData> shown = new ArrayList<IMetaData>();
        for (int i = 0; texts != null && i < texts.length; i++)
            for (IMetaData m : list)
                if (answers(m, texts[i], resourceBundle)) {
                    shown.add(m);
                    break;
                }
        if (shown.isEmpty())
            for (IMetaData m : list)
                if (m.getRbID() != null)
                    shown.add(m);
        columns = shown.toArray(new IMetaData[shown.size()]);
        return columns;
    }

    /** Whether column m is the one a heading (a column name, a bundle key or its text) names. */
    private static boolean answers(IMetaData m, String text, ResourceBundle resourceBundle) {
        return text.equals(m.getColumnName()) || text.equals(m.getRbID()) || (m.getRbID() != null && resourceBundle != null
                && resourceBundle.containsKey(m.getRbID()) && text.equals(resourceBundle.getString(m.getRbID())));
    }

    /** " ORDER BY column" (descending when sortOrder is 1); empty without a column. */
    public String getOrderBy(IMetaData metaData, int n) {
        if (metaData == null || metaData.getColumnName() == null)
            return "";
        return " ORDER BY " + metaData.getColumnName() + (n == 1 ? " DESC" : " ASC");
    }

    /** The same, the column (its sort column when it has one) qualified with the table (view) name. */
    public String getOrderBy(String table, IMetaData metaData, int n) {
        String column = metaData instanceof vrts.cm.data.metadata.MetaData
                ? ((vrts.cm.data.metadata.MetaData) metaData).getSortColumnName() : null;
        if (column == null)
            return getOrderBy(metaData, n);
        return " ORDER BY " + table + "." + column + (n == 1 ? " DESC" : " ASC");
    }

    protected String getQuery(IMetaData metaData, String text) {
        throw new UnsupportedOperationException("stand-in: TableDataProvider.getQuery not written yet");
    }

    /** The column the table is sorted on (sortColumn, an index of the columns shown). */
    public IMetaData getSortColumn(IMetaData[] metaDatas) {
        if (metaDatas == null || metaDatas.length == 0)
            return null;
        return metaDatas[Math.min(Math.max(sortColumn, 0), metaDatas.length - 1)];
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

    /** The user's filter text (the kind of filter is not told apart here). */
    public void setFilter(String kind, String filter) {
        m_Filter = filter;
    }

    /**
     * The rows of a host table: getQuery (sorted, filtered) for rows start..end-1, one escaped text cell per column
     * (by column name), then the row's info; the ID and NAME columns give each row's id and name.
     */
    protected void getData(int n1, int n2, String[] texts) {
        ResourceBundle host = bundle != null ? bundle : ResourceBundle.getBundle("HostMessages");
        IMetaData[] cols = getColumnsInOrder(metaColumns, texts, host);
        if (cols.length == 0)
            return;
        // a page's headings (the host's texts): a cell under each, empty where the host view has no such column
        IMetaData[] cells = cols;
        for (int i = 0; texts != null && i < texts.length && cells == cols; i++)
            for (IMetaData m : metaColumns)
                if (answers(m, texts[i], host))
                    cells = new IMetaData[texts.length];
        for (int i = 0; cells != cols && i < texts.length; i++)
            for (IMetaData m : metaColumns)
                if (cells[i] == null && answers(m, texts[i], host))
                    cells[i] = m;
        String query = vrts.cm.utils.QueryUtils.createSubsetQuery(getQuery(getSortColumn(cols), m_Filter), n1 + 1, n2 - n1);
        try {
            java.sql.PreparedStatement ps = vrts.db.pool.dom.DBManager.getInstance().prepareStatement("", query);
            java.sql.ResultSet rs = ps.executeQuery();
            for (int position = n1; rs.next(); position++) {
                m_ids.put(position, String.valueOf(rs.getString("ID")));
                m_name.put(position, String.valueOf(rs.getString("NAME")));
                ArrayList<Object> row = new ArrayList<Object>();
                for (IMetaData c : cells) {
                    String v = c == null ? null : cell(c, rs.getString(c.getColumnName()));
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

    /** A cell's text from its column's value (null: an empty cell); a provider may show its values otherwise. */
    protected String cell(IMetaData column, String value) {
        return value;
    }

    /** The number of rows of the provider's query (getQuery), which sizes m_list; 0 for a provider without one. */
    public int getRowCount() {
        String query;
        try {
            query = getQuery(orderByForCount, m_Filter);
        } catch (UnsupportedOperationException e) {
            return 0;
        }
        int count = 0;
        try {
            java.sql.Statement st = vrts.db.pool.dom.DBManager.getInstance().createStatement("", java.sql.ResultSet.TYPE_FORWARD_ONLY,
                    java.sql.ResultSet.CONCUR_READ_ONLY);
            java.sql.ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM (" + query + ") ROWS_OF_QUERY");
            rs.next();
            count = rs.getInt(1);
            st.close();
        } catch (Exception e) {
            throw new IllegalStateException("row count of " + query + ": " + e, e);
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
