/*
 * Supplies paged table rows for thin pools. getQuery picks one of four scopes (an explicit id
 * selection, the pools in a reclamation's scope, the pools of one array, or all pools) and adds
 * any active filter to each. getData runs that query limited to the requested window, loads
 * ThinPool beans through ObjectFactory, and builds one row per pool with cells in the requested
 * column order plus a trailing null for the manage column. The second constructor runs the first
 * and then sets the selection that getQuery checks before any context.
 */
package vrts.cm.tpr.data.dataprov;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import vrts.cm.data.bean.factory.ObjectFactory;
import vrts.cm.data.metadata.IMetaData;
import vrts.cm.data.provider.TableDataProvider;
import vrts.cm.tpr.data.bean.ThinPool;
import vrts.cm.tpr.data.filter.ThinPoolFilter;
import vrts.cm.tpr.data.metadata.ThinPoolMeta;
import vrts.cm.tpr.data.query.TPRQueries;
import vrts.cm.tpr.data.renderer.ThinPoolRenderer;
import vrts.cm.tpr.util.I18NUtils;
import vrts.cm.utils.QueryUtils;
import vrts.db.pool.dom.DBManager;
import vrts.ob.web.core.Environment;
import vrts.ob.web.view.TableCellData;

public class ThinPoolTableDataProvider extends TableDataProvider
{
	/**
	 * Request passed to the renderers that need it, such as the name cell.
	 */
	protected HttpServletRequest m_req;
	protected Locale m_reqLocale;
	/**
	 * Selected pool ids and their object type; both stay null unless the selecting constructor is
	 * used.
	 */
	protected Vector<String> m_selids = null;
	protected String m_seltype = null;

	public ThinPoolTableDataProvider(Environment env, int pageSize, HttpServletRequest req, Map contextInfoMap)
	{
		super(env, req, contextInfoMap);
		m_req = req;
		metaColumns = ThinPoolMeta.getInstance().getAll();
		orderByForCount = ThinPoolMeta.NAME_FIELD;
		m_reqLocale = env.getCurrentLocaleID();
		objectType = "vrts_array_thinpool";
	}

	/**
	 * Restricts the table to the selected objects of the given type.
	 */
	public ThinPoolTableDataProvider(Environment env, int pageSize, HttpServletRequest req, Map contextInfoMap, 
			String type, Vector<String>ids )
	{
		// The selection is set after the full single-table setup, so everything else matches the
		// plain constructor.
		this(env, pageSize, req, contextInfoMap);
		m_seltype =type;
		m_selids = ids;
	}
	
	protected void getData(int startRow, int endRow, String[] columns)
	{
		// Headers here are resolved with the TPR bundle of the current locale.
		IMetaData[] columnList = getColumnsInOrder(metaColumns, columns, I18NUtils.getTPRResourceBundle(m_env.getCurrentLocaleID()));
		
		if (columnList == null)
			return;

		IMetaData orderByColumn = getSortColumn(columnList);
		// Only the rows of the current window stay in the id and name maps.
		m_ids.clear();
		m_name.clear();

		int position = startRow;
		
		String query = getQuery(orderByColumn, m_Filter);
		// Same window rule as elsewhere: startRow 0 and endRow 25 fetch rows 1 through 25.
		query = QueryUtils.createSubsetQuery(query, startRow + 1, endRow - startRow);
		
		List<ThinPool> pools = ObjectFactory.getInstance().getObjects(ThinPool.class, query, m_env.getCurrentLocaleID());
		for (ThinPool pool : pools) {
			// Keys are absolute row positions, not indexes within the fetched list.
			m_ids.put(new Integer(position), pool.getId());
			m_name.put(new Integer(position), pool.getName());
			ArrayList<Object> row = new ArrayList<Object>(columnList.length);
			// Cells are chosen by identity of the meta constant, and an unmatched column adds no
			// cell. For the sized columns, a TableCellData gets the display text first and the raw
			// number as a string second, while counts and the threshold use the same text for
			// both.
			for (IMetaData m: columnList) {
				if (m == ThinPoolMeta.NAME_FIELD)
					row.add(ThinPoolRenderer.getName(pool, m_env, m_req));
				else if (m == ThinPoolMeta.NPVOLS_FIELD)
					row.add(new TableCellData(pool.getNumPVols() + "", pool.getNumPVols()+""));
				else if (m == ThinPoolMeta.NVVOLS_FIELD)
					row.add(new TableCellData(pool.getNumVVols() + "", pool.getNumVVols() + ""));
				else if (m == ThinPoolMeta.SIZE_FIELD)
					row.add(new TableCellData(pool.getDisplaySize(), pool.getSize() + ""));
				else if (m == ThinPoolMeta.SUBSCRIBED_SIZE_FIELD)
					row.add(new TableCellData(pool.getDisplaySubscribedSize(), pool.getSubscribedSize() + ""));
				else if (m == ThinPoolMeta.CONSUMED_SIZE_FIELD)
					row.add(new TableCellData(pool.getDisplayConsumedSize(), pool.getConsumedSize() + ""));
				else if (m == ThinPoolMeta.THRESHOLD_FIELD)
					row.add(new TableCellData(pool.getThreshold()+"%", pool.getThreshold()+"%"));
				else if (m == ThinPoolMeta.PCT_CONSUMED_FIELD)
					row.add(ThinPoolRenderer.getConsumedUsage(pool));
				else if (m == ThinPoolMeta.PCT_SUBSCRIBED_FIELD)
					row.add(ThinPoolRenderer.getSubscribedUsage(pool));
			}
			// Render manage column
			row.add(null);   // last col is always manage button
			
			// List.set needs m_list to already hold an element at every position in the window.
			m_list.set(position++, row);
		}
	}
	
	@Override
	protected String getQuery(IMetaData orderby, String where_clause) {
		String query = null;
		Object contextInfo = m_map.get("ContextInfo");
		// ObjectType is only consulted when ContextInfo is present.
		String objType = (String) m_map.get("ObjectType");
		// must override default here, this dp can be used in multiple contexts
		String filter = "";
		if (m_Filter != null)
		{
			filter = ThinPoolFilter.getInstance().getFilterSQL(m_Filter, m_map);
		}
		
		// An explicit pool selection wins over any context info, and the context map is not
		// consulted in that branch.
		if ( m_seltype != null && "vrts_array_thinpool".equals(m_seltype))
		{
			// Restricts the rows to the selected ids, and any filter is then joined with AND.
			String where = ThinPoolMeta.ID_FIELD.getColumnName() + " IN ( " + QueryUtils.getStringListForVector(m_selids) + ") ";
			if ( filter != null && filter.length() > 0) where += (" AND " + filter);			
			return TPRQueries.getThinPools(
					getOrderBy("AM_VIEW_UI_ARRAY_THINDEVICEGROUP", orderby, getSortOrder()),
					where, m_env.getCurrentLocaleID());	
		}
		
		if (contextInfo != null) {
			// ObjectType "vrts_array" makes the context id an array id; any other type makes it a
			// reclamation id.
			if ( !objType.equals("vrts_array") )
			{
				// context info is a reclamation id: restrict to the pools in its scope
				String where = ThinPoolMeta.ID_FIELD.getColumnName() + " IN ( select obj_id from " + 
				DBManager.DATABASE_OWNER + "tpr_view_reclamation_scope_r " +
				"where obj_type='vrts_array_thinpool' and " +
						"reclamation_id='" + ( (String)contextInfo).replace("'", "''") + "') ";
				// Single quotes in the id were doubled above so it stays one SQL string literal,
				// e.g. O'x becomes O''x.
				if ( filter != null && filter.length() > 0) where += (" AND " + filter);
				return TPRQueries.getThinPools(
						getOrderBy("AM_VIEW_UI_ARRAY_THINDEVICEGROUP", orderby, getSortOrder()), 
						where, m_env.getCurrentLocaleID());							
			}
			// For an array, the id and filter are handed to the array-specific query rather than
			// built into a WHERE here.
			query = TPRQueries.getThinPoolsForArray(
					(String)contextInfo,
					getOrderBy("AM_VIEW_UI_ARRAY_THINDEVICEGROUP", orderby, getSortOrder()),
					filter, 
					m_env.getCurrentLocaleID()); 
		} 
		else {
			// With no context and no selection, every pool is listed, subject only to the filter.
			query = TPRQueries.getThinPools(
					getOrderBy("AM_VIEW_UI_ARRAY_THINDEVICEGROUP", orderby, getSortOrder()),
					filter, 
					m_env.getCurrentLocaleID());
		}
		// Only the array and unscoped branches reach this point; the other two return directly.
		return query;
	}
}
