/*
 * Fills a paged table of reclamations. getData asks getQuery for a filtered, sorted query, cuts it
 * to the requested row window, loads Reclamation beans and turns each into a row of rendered cells
 * in the order of the requested columns. Each row's id and name are recorded against its absolute
 * row position in m_ids and m_name, and the row goes into m_list at that same position. Column
 * headers are resolved with the TPR resource bundle for the current locale.
 */
package vrts.cm.tpr.data.dataprov;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import vrts.cm.data.metadata.IMetaData;
import vrts.cm.data.provider.TableDataProvider;
import vrts.cm.tpr.data.bean.Reclamation;
import vrts.cm.tpr.data.bean.TPRObjectFactory;
import vrts.cm.tpr.data.filter.ReclamationFilter;
import vrts.cm.tpr.data.metadata.ReclamationMeta;
import vrts.cm.tpr.data.query.TPRQueries;
import vrts.cm.tpr.data.renderer.ReclamationRenderer;
import vrts.cm.tpr.util.I18NUtils;
import vrts.cm.utils.QueryUtils;
import vrts.ob.web.core.Environment;

/**
 * Table data provider.
 */
public class ReclamationTableDataProvider extends TableDataProvider 
{
	public ReclamationTableDataProvider(Environment env, int pageSize, HttpServletRequest req, Map contextInfoMap) 
	{
		super(env, req, contextInfoMap);
		// must override default here, this dp can be used in multiple contexts

		objectType = "vrts_tpr_reclamation";
		// Holds every reclamation column; getData keeps only the ones the caller asks for, in the
		// caller's order.
		metaColumns = ReclamationMeta.getInstance().getAll();
	}

	/**
	 * Gets the data for the table rows in the given range.
	 */
	protected void getData(int startRow, int endRow, String[] columns) 
	{
		// A null column list ends the call without touching m_list or the id and name maps.
		IMetaData[] columnList = getColumnsInOrder(metaColumns, columns);
		if (columnList == null)
			return;
		
		IMetaData orderByColumn = getSortColumn(columnList);
		// Clearing first means the maps hold only the rows of the window being loaded now.
		m_ids.clear();
		m_name.clear();
		int position = startRow;

		String query = getQuery(orderByColumn, m_Filter);
		// The subset start is 1-based and the second value is a count: startRow 20 and endRow 30
		// ask for rows 21 onward, 10 rows.
		query = QueryUtils.createSubsetQuery(query, startRow + 1, endRow - startRow);
		
		List<Reclamation> rcs = TPRObjectFactory.getObjects(Reclamation.class, query, m_env.getCurrentLocaleID());
		for (Reclamation rc : rcs) {
			// Keys are absolute positions, so with startRow 20 the first bean is stored under 20
			// and the next under 21.
			m_ids.put(new Integer(position), rc.getId());
			m_name.put(new Integer(position), rc.getName());
			ArrayList<Object> row = new ArrayList<Object>(columnList.length);
			for (IMetaData m: columnList) {
				// Columns are matched by identity against the meta constants, and a requested
				// column that matches none of them adds no cell to the row.
				if (m == ReclamationMeta.NAME_FIELD)
					row.add(ReclamationRenderer.getName(rc, m_env, m_req, true));
				else if (m == ReclamationMeta.CREATOR_FIELD)
					row.add(ReclamationRenderer.getCreator(rc));
				else if (m == ReclamationMeta.SCOPE_NAMES_FIELD)
					row.add(ReclamationRenderer.getScope(rc, m_env, m_req, position));
				else if (m == ReclamationMeta.LAST_RUN_FINISHED_FIELD)
					row.add(ReclamationRenderer.getLastRunFinished(rc, m_env, m_req));
				else if (m == ReclamationMeta.SCHEDULE_FIELD)
					row.add(ReclamationRenderer.getSchedule(rc, m_env));
				else if (m == ReclamationMeta.START_DATE)
					row.add(ReclamationRenderer.getStartDate(rc, m_env, m_req));
				else if (m == ReclamationMeta.CREATED_FIELD)
					row.add(ReclamationRenderer.getCreated(rc, m_env, m_req));
			}
			// Render manage column
			row.add(null);   // last col is always manage button

			// List.set only replaces, so m_list must already have an element at every position in
			// the window, or it throws IndexOutOfBoundsException.
			m_list.set(position++, row);
		}
	}

	/**
	 * Override the base class to add filter support.
	 */
	@Override
	protected String getQuery(IMetaData orderby, String where_clause) 
	{	
		// must override default here, this dp can be used in multiple contexts
		String filter = "";
		// With no active filter the empty string is passed on, and the query is limited only by
		// locale and sort.
		if (m_Filter != null)
			filter = ReclamationFilter.getInstance().getFilterSQL(m_Filter, m_map);

		// The order-by text comes from the chosen sort column together with the current sort
		// order.
		return TPRQueries.getReclamations(getOrderBy(orderby, getSortOrder()), filter, m_env.getCurrentLocaleID());
	}
	
	/**
	 * Supplies the current locale and its TPR bundle to the base class's four-argument lookup.
	 */
	protected IMetaData[] getColumnsInOrder(List<IMetaData> metadata, String[] columns) 
	{
		return getColumnsInOrder(metadata, columns, m_env.getCurrentLocaleID(), I18NUtils.getTPRResourceBundle(m_env.getCurrentLocaleID()));
	}	

}
