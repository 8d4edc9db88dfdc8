/*
 * Builds paged table rows for the per-host results of one script instance, identified by the
 * "ContextInfo" entry of the context map. getData resolves the requested columns and has getQuery
 * build an ordered SQL string filtered on that instance ID. It wraps the string in a subset query
 * for the window and loads ScriptResult beans in the environment locale. Each bean becomes a row
 * of ScriptResultRenderer cells stored at its absolute position in m_list. m_ids and m_name record
 * the row's key and instance ID at the same position.
 */
package vrts.cm.scripting.table.provider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import vrts.cm.common.SFMUserInfo;
import vrts.cm.data.bean.factory.ObjectFactory;
import vrts.cm.data.metadata.IMetaData;
import vrts.cm.data.provider.TableDataProvider;
import vrts.cm.scripting.query.ScriptingQueries;
import vrts.cm.scripting.table.bean.ScriptResult;
import vrts.cm.scripting.table.metadata.ScriptResultMeta;
import vrts.cm.scripting.table.renderer.ScriptResultRenderer;
import vrts.cm.scripting.util.I18NUtils;
import vrts.cm.utils.QueryUtils;
import vrts.ob.web.core.Environment;

public class ScriptResultTableDataProvider extends TableDataProvider {

	/**
	 * Cast from the context map without a check. It is null when the entry is missing, and the
	 * query then writes it as the text null.
	 */
	private String m_instanceID = null;

	public ScriptResultTableDataProvider(Environment env, int size,
			HttpServletRequest req, Map contextInfoMap) {
		super(env, req, contextInfoMap);

		objectType = "vrts_scripting_result";
		metaColumns = ScriptResultMeta.getInstance().getAll();

		// Read once here. Every later getQuery call filters on this value.
		m_instanceID = (String) contextInfoMap.get("ContextInfo");

		m_env = env;

	}

	public void getData(int startRow, int endRow, String[] columns) {

		// A null column list ends the call before m_ids and m_name are cleared, so the earlier
		// page's entries stay.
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
		// The start is one-based plus a count: startRow 0 and endRow 25 pass 1 and 25.
		query = QueryUtils.createSubsetQuery(query, startRow + 1, endRow
				- startRow);

		Class<ScriptResult> objClass = ScriptResult.class;
		List<ScriptResult> pts = ObjectFactory.getInstance().getObjects(objClass, query, m_env.getCurrentLocaleID());

		for (ScriptResult j : pts) {
			// The key joins instance, host and start time with "|". Two results of one instance on
			// different hosts therefore get different keys.
			m_ids.put(new Integer(position), j.getInstanceId() + "|"
					+ j.getHostId() + "|" + j.getTimeStart());
			m_name.put(new Integer(position), j.getInstanceId());
			ArrayList<Object> row = new ArrayList<Object>(columnList.length);
			// Each requested column is matched by identity against the eight result fields. A
			// column with no branch adds no cell, which moves the later cells left.
			for (IMetaData m : columnList) {
				if (m == ScriptResultMeta.HOST_NAME_FIELD) {
					row.add(ScriptResultRenderer.getHost(j, m_env, m_req));
				} else if (m == ScriptResultMeta.USER_FIELD) {
					row.add(ScriptResultRenderer.getUser(j, m_env));
				} else if (m == ScriptResultMeta.STATUS_FIELD) {
					row.add(ScriptResultRenderer.getStatus(j, m_env));
				} else if (m == ScriptResultMeta.TIME_START_FIELD) {
					row.add(ScriptResultRenderer.getTimeStart(j, m_env));
				} else if (m == ScriptResultMeta.TIME_FINISH_FIELD) {
					row.add(ScriptResultRenderer.getTimeFinish(j, m_env));
				} else if (m == ScriptResultMeta.STDOUT_FIELD) {
					row.add(ScriptResultRenderer.getStandardOutput(j, m_env));
				} else if (m == ScriptResultMeta.STDERR_FIELD) {
					row.add(ScriptResultRenderer.getStandardError(j, m_env));
				} else if (m == ScriptResultMeta.EXITCODE_FIELD) {
					row.add(ScriptResultRenderer.getExitCode(j, m_env));
				}
			}
			// The trailing null after the column cells fills the action slot, so every row has one
			// cell more than columnList.
			row.add(null);// no actions available
			m_list.set(position++, row);
		}
	}

	/**
	 * Returns the query to be executed to return the list of script results.
	 * 
	 * @param orderby
	 *            The column to order the result
	 * @param where_clause
	 *            The where clause for the query
	 * @return Query String
	 */
	protected String getQuery(IMetaData orderby, String where_clause) {

		// Only the instance ID restricts the rows. Single quotes are doubled, so a'b is written as
		// 'a''b'.
		String where = " "
				+ ScriptResultMeta.INSTANCE_ID_FIELD.getColumnName() + " = '"
				+ String.valueOf(m_instanceID).replace("'", "''") + "'";

		// The SFMUSERINFO attribute must be set. If it is absent, the next line throws
		// NullPointerException.
		SFMUserInfo user_info = (SFMUserInfo) m_env.getAttribute("SFMUSERINFO");
		user_info.getAccessibleAppGroupIds();

		return ScriptingQueries.getScriptResults(getOrderBy(orderby,
				getSortOrder()), where, m_env.getCurrentLocaleID());
	}

	/**
	 * Returns a list of metadata class.
	 * 
	 * @param metadata
	 *            All the columns that can appear in the table
	 * @param columns
	 *            Columns available in the request
	 */
	protected IMetaData[] getColumnsInOrder(List<IMetaData> metadata,
			String[] columns) {
		// Resolves the requested columns with the environment locale and the I18NUtils resource
		// bundle for that same locale.
		return getColumnsInOrder(metadata, columns, m_env.getCurrentLocaleID(), I18NUtils.getResourceBundle(m_env.getCurrentLocaleID()));
	}
}
