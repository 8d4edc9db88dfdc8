/*
 * Builds the SQL for the application group table when the list must be narrowed to groups tied to
 * objects chosen elsewhere. getQuery picks a builder by the selection type given to the wizard
 * constructor, or by the context map's ObjectType for reclamation runs. Otherwise it defers to the
 * parent query. Each static builder assembles a WHERE fragment, an IN subquery over the selected
 * ids or the run id, then ANDs on the filter SQL from ApplicationGroupFilter and hands the result
 * to GroupQueries.getGroups. Ids and the run id are put into literals with their single quotes
 * doubled.
 */
package vrts.cm.tpr.data.dataprov;

import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import vrts.cm.common.SFMUserInfo;
import vrts.cm.data.filter.ApplicationGroupFilter;
import vrts.cm.data.metadata.ApplicationGroupMeta;
import vrts.cm.data.metadata.IMetaData;
import vrts.cm.data.query.GroupQueries;
import vrts.cm.tpr.data.query.TPRQueries;
import vrts.cm.utils.QueryUtils;
import vrts.db.pool.dom.DBManager;
import vrts.ob.web.core.Environment;

public class ApplicationGroupTableDataProvider extends
		vrts.cm.data.provider.appl.ApplicationGroupTableDataProvider {

	/**
	 * Set only by the wizard constructor; with the shorter constructor both stay null, so getQuery
	 * skips every selection-type branch.
	 */
	protected Vector<String> m_selids = null;
	protected String m_seltype = null;

	public ApplicationGroupTableDataProvider(Environment env, int size,
			HttpServletRequest req, Map contextInfoMap) {
		super(env, size, req, contextInfoMap);
	}

	/**
	 * objs goes to the parent and is also kept as the id list for the subqueries; type chooses
	 * which builder getQuery uses.
	 */
	public ApplicationGroupTableDataProvider(Environment env, int size,
			HttpServletRequest req, Map contextInfoMap, boolean wizard,
			String type, Vector<String> objs) {
		super(env, size, req, contextInfoMap, wizard, objs);
		m_selids = objs;
		m_seltype = type;
	}

	@Override
	protected String getQuery(IMetaData orderby, String where_clause) {
		// In the reclamation branch the context info is cast to String and used as the run id.
		Object ci = m_map.get("ContextInfo");
		Object ot = m_map.get("ObjectType");
		Locale locale = m_env.getCurrentLocaleID();
		SFMUserInfo uinfo = (SFMUserInfo) m_env
				.getAttribute("SFMUSERINFO");
		// Stays empty when no filter is set; each builder treats an empty clause as nothing to
		// AND.
		String filter = "";
		if (this.m_Filter != null) {
			filter = ApplicationGroupFilter.getInstance().getFilterSQL(
					this.m_Filter, m_map);
		}

		// The constant is on the left of each equals call, so a null m_seltype just fails every
		// test and falls through.
		if ("vrts_appl_grp".equals(m_seltype)) {
			return getGroups(getOrderBy("SF_VIEW_UI_APPLICATION_GROUP",
					orderby, getSortOrder()),
					m_selids, filter, locale, uinfo);
		} else if ("vrts_array_thinpool".equals(m_seltype)) {
			return getGroupsForThinPools(getOrderBy("SF_VIEW_UI_APPLICATION_GROUP",
					orderby, getSortOrder()),
					m_selids, filter, locale, uinfo);
		} else if ("vrts_sfms_lun".equals(m_seltype)) {
			return getGroupsForLUNs(getOrderBy("SF_VIEW_UI_APPLICATION_GROUP",
					orderby, getSortOrder()),
					m_selids, filter, locale, uinfo);
		} else if ("vrts_vxfs_filesystem".equals(m_seltype)) {
			return getGroupsForFSes(getOrderBy("SF_VIEW_UI_APPLICATION_GROUP",
					orderby, getSortOrder()),
					m_selids, filter, locale, uinfo);
		} else if (ot.equals("vrts_tpr_reclamation")) {
			return getGroupsForRuns(getOrderBy("SF_VIEW_UI_APPLICATION_GROUP",
					orderby, getSortOrder()),
					filter, (String) ci, locale, uinfo);
		}

		// The builders above ignore where_clause and use the filter SQL instead; only this
		// fallback passes where_clause on.
		return super.getQuery(orderby, where_clause);
	}

	// doubles single quotes so a value can sit inside a quoted SQL literal
	private static String escapeQuotes(String value) {
		// Example: O'Brien becomes O''Brien, which quotedList then wraps as 'O''Brien'.
		return value == null ? null : value.replace("'", "''");
	}

	// builds a comma separated list of quoted SQL literals
	private static String quotedList(Vector<String> ids) {
		// For ids [a, b] this yields 'a', 'b'. Every caller checks that the vector is non-empty
		// before calling it.
		StringBuffer list = new StringBuffer();
		for (int i = 0; i < ids.size(); i++) {
			if (i > 0) {
				list.append(", ");
			}
			list.append("'").append(escapeQuotes(ids.get(i))).append("'");
		}
		return list.toString();
	}

	//these methods use their own where clause piece to filter the app group list based on what
	//was selected in the wizard
	public static String getGroups(String orderBy, Vector<String> ids,
			String whereClause, java.util.Locale locale, SFMUserInfo uinfo) {
		// Builds the same quoted list as quotedList, but inline.
		StringBuffer where = new StringBuffer();
		
		// With no ids there is no id restriction, and only the filter narrows the groups.
		if(ids != null && ids.size() > 0) {
			where.append(" " + ApplicationGroupMeta.ID_FIELD.getColumnName() + " IN ( ");
			where.append("'" + escapeQuotes(ids.get(0)) + "'");
			for(int i = 1; i < ids.size(); i++) {
				where.append(", ");
				where.append("'" + escapeQuotes(ids.get(i)) + "'");				
			}
			where.append(") ");
		}
		
		// Example: ids [g1, g2] and filter F give " <id column> IN ( 'g1', 'g2')  AND F"; with no
		// ids the result is just F.
		if (whereClause != null && whereClause.length() > 0) {
			if(where.length() > 0) {
				where.append(" AND " + whereClause);
			} else {
				where.append(whereClause);
			}			
		}
		return GroupQueries.getGroups(orderBy, where.toString(), locale, uinfo);
	}

	public static String getGroupsForThinPools(String orderBy,
			Vector<String> ids, String whereClause, Locale locale,
			SFMUserInfo uinfo) {
		StringBuffer where = new StringBuffer();

		// Keeps groups that own a disk mapped to any selected thin pool: disks are joined to the
		// device group map, and map rows are matched on DEVICE_GROUP_ID.
		if (ids != null && ids.size() > 0) {
			where.append(" " + ApplicationGroupMeta.ID_FIELD.getColumnName()
					+ " IN ( ");
			where.append("SELECT group_id from " + DBManager.DATABASE_OWNER
					+ "sf_view_ui_appl_disk disk ");
			where.append("inner JOIN " + DBManager.DATABASE_OWNER
					+ "ARRAY_VIEW_DEVICEGROUP_MAP_R TP ON disk.ID=TP.DEVICE_ID ");
			where.append("where tp.DEVICE_GROUP_ID in ("
					+ quotedList(ids) + ") ");
			where.append(") ");
		}

		if (whereClause != null && whereClause.length() > 0) {
			if (where.length() > 0) {
				where.append(" AND " + whereClause);
			} else {
				where.append(whereClause);
			}
		}
		return GroupQueries.getGroups(orderBy, where.toString(), locale, uinfo);
	}

	public static String getGroupsForLUNs(String orderBy, Vector<String> ids,
			String whereClause, java.util.Locale locale, SFMUserInfo uinfo) {
		StringBuffer where = new StringBuffer();

		// The selected LUN ids are matched directly against the disk view's id.
		if (ids != null && ids.size() > 0) {
			where.append(" " + ApplicationGroupMeta.ID_FIELD.getColumnName()
					+ " IN ( ");
			where.append("SELECT group_id from " + DBManager.DATABASE_OWNER
					+ "sf_view_ui_appl_disk disk ");
			where.append("where disk.id in ("
					+ quotedList(ids) + ") ");
			where.append(") ");
		}

		if (whereClause != null && whereClause.length() > 0) {
			if (where.length() > 0) {
				where.append(" AND " + whereClause);
			} else {
				where.append(whereClause);
			}
		}
		return GroupQueries.getGroups(orderBy, where.toString(), locale, uinfo);
	}

	public static String getGroupsForFSes(String orderBy, Vector<String> ids,
			String whereClause, java.util.Locale locale, SFMUserInfo uinfo) {
		StringBuffer where = new StringBuffer();

		// The selected file system ids are matched against the file system view's id, and each
		// match contributes its group_id.
		if (ids != null && ids.size() > 0) {
			where.append(" " + ApplicationGroupMeta.ID_FIELD.getColumnName()
					+ " IN ( ");
			where.append("SELECT group_id from " + DBManager.DATABASE_OWNER
					+ "sf_view_ui_appl_filesystem fs ");
			where.append("where fs.id in ("
					+ quotedList(ids) + ") ");
			where.append(") ");
		}

		if (whereClause != null && whereClause.length() > 0) {
			if (where.length() > 0) {
				where.append(" AND " + whereClause);
			} else {
				where.append(whereClause);
			}
		}
		return GroupQueries.getGroups(orderBy, where.toString(), locale, uinfo);
	}

	public static String getGroupsForRuns(String orderBy, String whereClause,
			String runid, java.util.Locale locale, SFMUserInfo uinfo) {

		// Escaped once and reused in every literal below that holds the run id.
		String safeRunId = escapeQuotes(runid);
		// The first select maps each scope object of the run to its group: the disk's group when
		// the object is a LUN, otherwise the file system's. The union adds groups that are
		// themselves in the run's scope.
		String where = ApplicationGroupMeta.ID_FIELD.getColumnName()
				+ " in ( select distinct "
				+ " if disk.group_id is not null then disk.group_id "
				+ " else fs.group_id endif as group_id " + " from "
				+ DBManager.DATABASE_OWNER
				+ "tpr_view_reclamation_scope_r scope "
				+ " left outer join "
				+ DBManager.DATABASE_OWNER
				+ "sf_view_ui_appl_disk disk on scope.obj_id=disk.id and scope.obj_type='vrts_sfms_lun' "
				+ " left outer join "
				+ DBManager.DATABASE_OWNER
				+ "sf_view_ui_appl_filesystem fs on scope.obj_id=fs.id and scope.obj_type='vrts_vxfs_filesystem' "
				+ " where scope.reclamation_id='" + safeRunId + "' " + " union "
				+ " select id from " + DBManager.DATABASE_OWNER
				+ "sf_view_ui_application_group "
				+ " where id in ( "
				+ " select obj_id from " + DBManager.DATABASE_OWNER
				+ "tpr_view_reclamation_scope_r scope where scope.obj_type='vrts_appl_grp' and scope.reclamation_id='"
				+ safeRunId + "' )";
		
		// Thin pool scope entries are resolved through their disks only when hasStorageInsight is
		// true. The IN list is closed after this block either way.
		if (TPRQueries.hasStorageInsight()) {
			where += " union select id from "
					+ DBManager.DATABASE_OWNER + "sf_view_ui_application_group "
					+ " where id in ( " + " SELECT distinct disk.group_id from "
					+ DBManager.DATABASE_OWNER + "tpr_view_reclamation_scope_r scope "
					+ " inner join "
					+ DBManager.DATABASE_OWNER
					+ "ARRAY_VIEW_DEVICEGROUP_MAP_R TP ON scope.obj_id=TP.DEVICE_GROUP_ID and scope.obj_type='vrts_array_thinpool' "
					+ " inner join "
					+ DBManager.DATABASE_OWNER
					+ "sf_view_ui_appl_disk disk on disk.id=tp.device_id  "
					+ " where scope.reclamation_id='" + safeRunId + "') ";
		}
		where += ") ";		
		 
		// The filter is ANDed after the closing parenthesis, so it narrows the whole group list
		// and not one branch of the union.
		if (whereClause != null && whereClause.length() > 0) {
			where = where + " AND " + whereClause;
		}

		return GroupQueries.getGroups(orderBy, where, locale, uinfo);
	}
}
