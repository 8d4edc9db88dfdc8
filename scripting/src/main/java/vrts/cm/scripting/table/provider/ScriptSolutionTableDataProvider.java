package vrts.cm.scripting.table.provider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;

import vrts.cm.data.bean.factory.ObjectFactory;
import vrts.cm.data.metadata.IMetaData;
import vrts.cm.data.provider.TableDataProvider;
import vrts.cm.scripting.table.bean.ScriptSolution;
import vrts.cm.scripting.table.metadata.ScriptSolutionMeta;
import vrts.cm.scripting.table.renderer.ScriptSolutionRenderer;
import vrts.cm.scripting.util.I18NUtils;
import vrts.cm.scripting.util.UserInfoUtils;
import vrts.cm.utils.QueryUtils;
import vrts.ob.web.core.Environment;
import vrts.ob.web.core.utils.SMLogManager;

/**
 * Lists script solutions. The rows depend on the user filter and on UserInfoUtils, not on a
 * context id.
 */
public class ScriptSolutionTableDataProvider extends TableDataProvider {

	public ScriptSolutionTableDataProvider(Environment env, int size,
			HttpServletRequest req, Map contextInfoMap) {
		super(env, req, contextInfoMap);
		objectType = "vrts_scripting";
		metaColumns = ScriptSolutionMeta.getInstance().getAll();
	}

	/**
	 * Loads one page of solutions into m_list from startRow. It does nothing if getColumnsInOrder
	 * returns null.
	 */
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
		// For startRow 0 and endRow 25, the subset starts at 1 and takes 25 rows.
		query = QueryUtils.createSubsetQuery(query, startRow + 1, endRow
				- startRow);

		// Every page query is written to the log at SEVERE level.
		SMLogManager.getLogger().log(Level.SEVERE, query);

		Class<ScriptSolution> objClass = ScriptSolution.class;
		List<ScriptSolution> pts = ObjectFactory.getInstance().getObjects(
				objClass, query, m_env.getCurrentLocaleID());

		for (ScriptSolution j : pts) {
			m_ids.put(new Integer(position), j.getId());
			// Here m_name holds the solution name rather than a template id.
			m_name.put(new Integer(position), j.getName());

			ArrayList<Object> row = new ArrayList<Object>(columnList.length);
			// Columns are matched by identity. A column that adds nothing shifts the later
			// cells.
			for (IMetaData m : columnList) {
				if (m == ScriptSolutionMeta.NAME_FIELD) {
					row
							.add(ScriptSolutionRenderer.getName(j, m_env,
									m_req, true));
				} else if (m == ScriptSolutionMeta.DESCRIPTION_FIELD) {
					row.add(ScriptSolutionRenderer.getDescription(j));
				} else if (m == ScriptSolutionMeta.CATEGORY_FIELD) {
					row.add(ScriptSolutionRenderer.getCategory(j));
				} else if (m == ScriptSolutionMeta.CREATED_BY_FIELD) {
					row.add(ScriptSolutionRenderer.getCreatedBy(j));
				} else if (m == ScriptSolutionMeta.CREATED_ON_FIELD) {
					row.add(ScriptSolutionRenderer.getCreatedOn(j, m_env));
				} else if (m == ScriptSolutionMeta.UPDATED_BY_FIELD) {
					row.add(ScriptSolutionRenderer.getUpdatedBy(j));
				} else if (m == ScriptSolutionMeta.UPDATED_ON_FIELD) {
					row.add(ScriptSolutionRenderer.getUpdatedOn(j, m_env));
				} else if (m == ScriptSolutionMeta.LAST_EXEC_BY_FIELD) {
					row.add(ScriptSolutionRenderer.getLastExecutedBy(j));
				} else if (m == ScriptSolutionMeta.LAST_EXEC_ON_FIELD) {
					row.add(ScriptSolutionRenderer.getLastExecutedOn(j, m_env));
				} else if (m == ScriptSolutionMeta.SHARED_FIELD) {
					row.add(null);
				}
			}

			// The trailing null fills the actions cell.
			row.add(null);// no actions available
			m_list.set(position++, row);
		}
	}

	/**
	 * Returns the query to be executed to return the list of script solutions.
	 * 
	 * @param orderby
	 *            The column to order the result
	 * @param where_clause
	 *            The where clause for the query
	 * @return Query String
	 */
	protected String getQuery(IMetaData orderby, String where_clause) {

		// UserInfoUtils builds the whole query from the environment, the request, m_Filter and the
		// order by clause.
		return UserInfoUtils.getVisibleScriptSolutionSQLString(m_env, m_req,
				m_Filter, getOrderBy(orderby, getSortOrder()));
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
		// Header lookup uses the resource bundle of the environment locale.
		return getColumnsInOrder(metadata, columns, m_env.getCurrentLocaleID(),
				I18NUtils.getResourceBundle(m_env.getCurrentLocaleID()));
	}
}
