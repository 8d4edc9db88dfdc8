package vrts.cm.scripting.table.provider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import vrts.cm.common.SFMUserInfo;
import vrts.cm.data.bean.factory.ObjectFactory;
import vrts.cm.data.metadata.IMetaData;
import vrts.cm.data.provider.TableDataProvider;
import vrts.cm.scripting.query.ScriptingQueries;
import vrts.cm.scripting.table.bean.ScriptInstance;
import vrts.cm.scripting.table.metadata.ScriptInstanceMeta;
import vrts.cm.scripting.table.renderer.ScriptInstanceRenderer;
import vrts.cm.scripting.util.I18NUtils;
import vrts.cm.utils.QueryUtils;
import vrts.ob.web.core.Environment;

/**
 * Base provider for the instances of one template. Normal and scheduled instances are split by
 * whether the schedule type column is null.
 */
public class ScriptInstanceTableDataProvider extends TableDataProvider {
	protected String m_templateID = null;
	// to know, whether an instance is 'normal' or 'scheduled'
	protected boolean m_scheduled = false;
	/**
	 * Locale that subclasses pass to the object factory. It starts as the environment locale.
	 */
	protected Locale m_reqLocale;

	/**
	 * @param env
	 *            The Environment object for the server.
	 * @param size
	 *            size of the table
	 * @param req
	 *            user's request
	 * @param scheduled
	 *            boolean to depict, whether this is the table for 'scheduled'
	 *            instances?
	 * @param contextInfoMap
	 *            map containing context info. For Ex: templateid= 1234 - shall
	 *            return all the 'normal' or 'scheduled' instances of a
	 *            particular 'template'
	 */
	public ScriptInstanceTableDataProvider(Environment env, int size,
			HttpServletRequest req, Map contextInfoMap, boolean scheduled) {
		super(env, req, contextInfoMap);
		m_scheduled = scheduled;
		if (m_scheduled)
			objectType = "vrts_scripting_sched_instance";
		else
			objectType = "vrts_scripting_instance";
		metaColumns = ScriptInstanceMeta.getInstance().getAll();

		// The template id is the "ContextInfo" entry of the context map. A non-String value there
		// throws ClassCastException.
		m_templateID = (String) contextInfoMap.get("ContextInfo");

		m_env = env;
		m_reqLocale = env.getCurrentLocaleID();

	}

	public ScriptInstanceTableDataProvider(Environment env, int size,
			HttpServletRequest req, Map contextInfoMap) {
		this(env, size, req, contextInfoMap, false);
	}

	/**
	 * Fills m_list from position startRow with one page of instances. It does nothing when
	 * getColumnsInOrder returns null.
	 */
	public void getData(int startRow, int endRow, String[] columns) {

		IMetaData[] columnList = getColumnsInOrder(metaColumns, columns);
		// get the column to sort the table on
		if (columnList == null)
			return;
		IMetaData orderByColumn = getSortColumn(columnList);

		// Clear the m_ids and m_name collections
		m_ids.clear();
		// After this, m_ids and m_name hold only the current page.
		m_name.clear();

		int position = startRow;

		String query = getQuery(orderByColumn, m_Filter);
		// startRow 0 and endRow 25 request a start of 1 and a count of 25.
		query = QueryUtils.createSubsetQuery(query, startRow + 1, endRow
				- startRow);

		Class<ScriptInstance> objClass = ScriptInstance.class;
		List<ScriptInstance> pts = ObjectFactory.getInstance().getObjects(objClass, query, m_env.getCurrentLocaleID());

		for (ScriptInstance j : pts) {
			// For unscheduled instances the row key is the plain instance id.
			m_ids.put(new Integer(position), j.getId());
			m_name.put(new Integer(position), j.getScriptTemplateId());
			ArrayList<Object> row = new ArrayList<Object>(columnList.length);
			// Columns without a matching branch add no cell, so later cells move left.
			for (IMetaData m : columnList) {
				if (m == ScriptInstanceMeta.SCOPE_NAMES_FIELD) {
					row.add(ScriptInstanceRenderer.getScope(j, m_env, m_req,
							position, true));
				} else if (m == ScriptInstanceMeta.SCHEDULE_FIELD) {
					row.add(ScriptInstanceRenderer.getSchedule(j, m_env));
				} else if (m == ScriptInstanceMeta.STATUS_FIELD) {
					row.add(ScriptInstanceRenderer.getStatus(j, m_env));
				} else if (m == ScriptInstanceMeta.LAST_EXEC_BY_FIELD) {
					row.add(ScriptInstanceRenderer.getLastExecutedBy(j, m_env));
				} else if (m == ScriptInstanceMeta.SCHEDULE_START_FIELD) {
					row.add(ScriptInstanceRenderer.getScheduleStart(j, m_env));
				} else if (m == ScriptInstanceMeta.SCHEDULE_END_FIELD) {
					row.add(ScriptInstanceRenderer.getScheduleEnd(j, m_env));
				}
			}
			row.add(null);// no actions available
			// The position keeps rows aligned with the absolute indexes used for m_ids and m_name.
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

		// Quotes in the template id are doubled. A null id is compared as the text "null".
		String where = " "
				+ ScriptInstanceMeta.SCRIPT_TEMPLATE_ID_FIELD.getColumnName()
				+ " = '" + String.valueOf(m_templateID).replace("'", "''") + "'";

		// add the correct schedule_type where clause
		where = where + " AND "
				+ ScriptInstanceMeta.SCHEDULE_TYPE_FIELD.getColumnName();
		// The spaces around "is not NULL" and "is NULL" keep the clause separate from what
		// ScriptingQueries appends.
		if (m_scheduled)
			where = where + " is not NULL ";
		else
			where = where + " is NULL ";

		// The cast needs an SFMUserInfo under "SFMUSERINFO". If none is stored, the next call
		// throws NullPointerException.
		SFMUserInfo user_info = (SFMUserInfo) m_env.getAttribute("SFMUSERINFO");
		user_info.getAccessibleAppGroupIds();

		return ScriptingQueries.getScriptInstances(getOrderBy(orderby,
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
		// Column headers are resolved with the scripting resource bundle of the environment
		// locale.
		return getColumnsInOrder(metadata, columns, m_env.getCurrentLocaleID(), I18NUtils.getResourceBundle(m_env.getCurrentLocaleID()));
	}
}
