/*
 * Builds paged table rows for the scheduled instances of one script template on top of
 * ScriptInstanceTableDataProvider, whose constructor supplies m_templateID from "ContextInfo".
 * getData resolves the columns, has getQuery build the template-filtered SQL and narrows it to the
 * requested window. It then loads ScriptScheduledJob beans in m_reqLocale. Each bean fills one
 * position in m_list, m_ids and m_name through ScriptInstanceRenderer. getDefaultSortColumn
 * replaces the inherited default sort.
 */
package vrts.cm.scripting.table.provider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import vrts.cm.data.bean.factory.ObjectFactory;
import vrts.cm.data.metadata.IMetaData;
import vrts.cm.scripting.query.ScriptingQueries;
import vrts.cm.scripting.table.bean.ScriptScheduledJob;
import vrts.cm.scripting.table.metadata.ScriptScheduledJobMeta;
import vrts.cm.scripting.table.renderer.ScriptInstanceRenderer;
import vrts.cm.utils.QueryUtils;
import vrts.ob.web.core.Environment;

public class ScriptScheduledJobTableDataProvider extends
		ScriptInstanceTableDataProvider {

	public ScriptScheduledJobTableDataProvider(Environment env, int size,
			HttpServletRequest req, Map contextInfoMap) {
		super(env, size, req, contextInfoMap);
		// These lines replace the instance object type, columns and count ordering set by the
		// parent. Unlike the executed-job provider, sortOrder and sortColumn are not reset here.
		objectType = "vrts_scripting_sched_instance";
		metaColumns = ScriptScheduledJobMeta.getInstance().getAll();
		orderByForCount = ScriptScheduledJobMeta.ID_FIELD;
		m_reqLocale = req.getLocale();
		// The request locale is kept unless its display name equals exactly that of the bare
		// German, French or Chinese locale. Only in that case is the environment locale used
		// instead.
		if (m_reqLocale.getDisplayName().equals(
				Locale.GERMAN.getDisplayName())
				|| m_reqLocale.getDisplayName().equals(
						Locale.FRENCH.getDisplayName())
				|| m_reqLocale.getDisplayName().equals(
						Locale.CHINESE.getDisplayName())) {
			m_reqLocale = env.getCurrentLocaleID();
		}
	}

	public void getData(int startRow, int endRow, String[] columns) {

		IMetaData[] columnList = getColumnsInOrder(metaColumns, columns);
		// get the column to sort the table on
		if (columnList == null)
			return;
		IMetaData orderByColumn = getSortColumn(columnList);

		// Clear the m_ids and m_name collections
		m_ids.clear();
		m_name.clear();

		int position = startRow;

		String query = getQuery(orderByColumn, m_Filter);
		// The start is one-based: startRow 10 and endRow 20 pass 11 and 10.
		query = QueryUtils.createSubsetQuery(query, startRow + 1, endRow
				- startRow);

		Class<ScriptScheduledJob> objClass = ScriptScheduledJob.class;

		// Beans are loaded in m_reqLocale, while getQuery builds the SQL with the environment
		// locale.
		List<ScriptScheduledJob> jobs = ObjectFactory.getInstance().getObjects(objClass, query, m_reqLocale);

		for (ScriptScheduledJob j : jobs) {
			// Unlike executed jobs, the key is the plain id, with no start time appended.
			m_ids.put(new Integer(position), j.getId());
			m_name.put(new Integer(position), j.getScriptTemplateId());
			ArrayList<Object> row = new ArrayList<Object>(columnList.length);
			// Identity match over the eight scheduled-job fields. A column without a branch adds
			// no cell, so later cells move left.
			for (IMetaData m : columnList) {
				if (m == ScriptScheduledJobMeta.LAST_EXEC_ON_FIELD) {
					row.add(ScriptInstanceRenderer.getLastExecutedOn(j, m_env));
				} else if (m == ScriptScheduledJobMeta.SCOPE_NAMES_FIELD) {
					row.add(ScriptInstanceRenderer.getScope(j, m_env, m_req,
							position, true));
				} else if (m == ScriptScheduledJobMeta.SCHEDULE_FIELD) {
					row.add(ScriptInstanceRenderer.getSchedule(j, m_env));
				} else if (m == ScriptScheduledJobMeta.STATUS_FIELD) {
					row.add(ScriptInstanceRenderer.getStatus(j, m_env));
				} else if (m == ScriptScheduledJobMeta.LAST_EXEC_BY_FIELD) {

					row.add(ScriptInstanceRenderer.getLastExecutedBy(j, m_env));
				} else if (m == ScriptScheduledJobMeta.SCHEDULE_START_FIELD) {
					row.add(ScriptInstanceRenderer.getScheduleStart(j, m_env));
				} else if (m == ScriptScheduledJobMeta.SCHEDULE_END_FIELD) {
					row.add(ScriptInstanceRenderer.getScheduleEnd(j, m_env));
				} else if (m == ScriptScheduledJobMeta.RESULT_COUNT_FIELD) {
					row.add(ScriptInstanceRenderer.getNumOfRuns(j, m_env));
				} 
			}

			// The trailing null fills the action slot after the column cells.
			row.add(null);// no actions available
			m_list.set(position++, row);
		}
	}

	public int[] getDefaultSortColumn() {
		// A new array is built on each call, so a caller that changes it does not affect later
		// calls.
		int[] index = { 0, 1 };
		return index;
	}

	/**
	 * Returns the query to be executed to return the list of script instances.
	 * 
	 * @param orderby
	 *            The column to order the result
	 * @param where_clause
	 *            The where clause for the query
	 * @return Query String
	 */
	protected String getQuery(IMetaData orderby, String where_clause) {

		m_map.get("ContextInfo");

		// Unlike the parent's getQuery, no schedule_type condition is added here. Only the
		// template ID restricts the rows, with single quotes doubled and a null ID written as the
		// text null.
		String where = " "
				+ ScriptScheduledJobMeta.SCRIPT_TEMPLATE_ID_FIELD.getColumnName()
				+ " = '" + String.valueOf(m_templateID).replace("'", "''") + "'";

		// Ordering comes from getOrderBy with the current getSortOrder value.
		return ScriptingQueries.getScheduledJobs(getOrderBy(orderby,
				getSortOrder()), where, m_env.getCurrentLocaleID());
	}

}
