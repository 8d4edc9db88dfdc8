/*
 * Builds paged table rows for the executed runs of one script template. It reuses the template ID
 * that the parent ScriptInstanceTableDataProvider reads from the "ContextInfo" entry, along with
 * the parent's column lookup. getData asks getQuery for an ordered SQL string filtered on that ID
 * and narrows it to the requested window. It then loads ScriptExecutedJob beans in m_reqLocale and
 * turns each bean into a row of ScriptInstanceRenderer cells. Each row's key and template ID go
 * into m_ids and m_name at the row's absolute position.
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
import vrts.cm.scripting.table.bean.ScriptExecutedJob;
import vrts.cm.scripting.table.metadata.ScriptExecutedJobMeta;
import vrts.cm.scripting.table.renderer.ScriptInstanceRenderer;
import vrts.cm.utils.QueryUtils;
import vrts.ob.web.core.Environment;
import vrts.ob.web.utils.WebString;

public class ScriptExecutedJobTableDataProvider extends ScriptInstanceTableDataProvider {

	public ScriptExecutedJobTableDataProvider(Environment env, int size,
			HttpServletRequest req, Map contextInfoMap) {
		super(env, size, req, contextInfoMap);
		// The parent constructor has already set these fields. Here they are replaced with the
		// executed-job object type, columns and count ordering, and sortOrder and sortColumn are
		// reset to 0.
		objectType = "vrts_scripting_instance";
		metaColumns = ScriptExecutedJobMeta.getInstance().getAll();
		orderByForCount = ScriptExecutedJobMeta.ID_FIELD;
		sortOrder = 0;
		sortColumn = 0;
		m_reqLocale = req.getLocale();
		// The request locale is replaced by the environment locale only when its display name
		// equals exactly that of the bare German, French or Chinese locale. A regional locale such
		// as de_DE has a different display name and is kept.
		if(m_reqLocale.getDisplayName().equals(Locale.GERMAN.getDisplayName()) || m_reqLocale.getDisplayName().equals(Locale.FRENCH.getDisplayName()) 
				|| m_reqLocale.getDisplayName().equals(Locale.CHINESE.getDisplayName())) {
			m_reqLocale = env.getCurrentLocaleID();
		}
	}

	public void getData(int startRow, int endRow, String[] columns) {

		IMetaData[] columnList = getColumnsInOrder(metaColumns, columns);
		// get the column to sort the table on
		if (columnList == null) {
			// Returning here on a null column list leaves m_ids and m_name holding the previous
			// page's entries.
			return;
		}
		IMetaData orderByColumn = getSortColumn(columnList);

		// Clear the m_ids and m_name collections
		m_ids.clear();
		m_name.clear();
		int position = startRow;

		String query = getQuery(orderByColumn, m_Filter);

		// The start is one-based: startRow 20 and endRow 30 pass 21 and 10.
		query = QueryUtils.createSubsetQuery(query, startRow + 1, endRow
				- startRow);
		Class<ScriptExecutedJob> objClass = ScriptExecutedJob.class;
		List<ScriptExecutedJob> jobs = ObjectFactory.getInstance().getObjects(
				objClass, query, m_reqLocale);
		WebString data = null;

		for (ScriptExecutedJob j : jobs) {
			// The key joins id and start time with "|". The name recorded for the row is the
			// template ID.
			m_ids.put(new Integer(position), j.getId() + "|"
					+ j.getTimeStart());
			m_name.put(new Integer(position), j.getScriptTemplateId());

			ArrayList<Object> row = new ArrayList<Object>(columnList.length);
			// Columns are matched by identity. A column without a branch adds no cell, so later
			// cells move left.
			for (IMetaData m : columnList) {
				if (m == ScriptExecutedJobMeta.TIME_START_FIELD) {
					row.add(ScriptInstanceRenderer.getTimeStart(j, m_env));
				} else if (m == ScriptExecutedJobMeta.SCOPE_NAMES_FIELD) {
					row.add(ScriptInstanceRenderer.getScope(j, m_env, m_req,
							position, true));
				} else if (m == ScriptExecutedJobMeta.RUN_STATUS_FIELD) {
					row.add(ScriptInstanceRenderer.getRunStatus(j, m_env));
				} else if (m == ScriptExecutedJobMeta.LAST_EXEC_BY_FIELD) {

					row.add(ScriptInstanceRenderer.getLastExecutedBy(j, m_env));
				} 
			}

			// This trailing cell makes each row one longer than columnList.
			row.add(null);// no actions available
			m_list.set(position++, row);
		}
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

		// Only the template ID restricts the rows. Single quotes are doubled, so O'Brien becomes
		// 'O''Brien', and a null ID is written as the text null.
		String where = " "
				+ ScriptExecutedJobMeta.SCRIPT_TEMPLATE_ID_FIELD.getColumnName()
				+ " = '" + String.valueOf(m_templateID).replace("'", "''") + "'";

		// The SQL is built with the environment's current locale, not with m_reqLocale.
		return ScriptingQueries.getExecutedJobs(getOrderBy(orderby,
				getSortOrder()), where, m_env.getCurrentLocaleID());
	}

}
