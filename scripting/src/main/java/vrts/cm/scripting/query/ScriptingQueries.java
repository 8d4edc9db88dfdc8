/*
 * Builds SQL text for the scripting views and runs the inserts, updates and deletes that store
 * scripts, script solutions, their instances, scope rows and per-host results. Its own statements
 * go through DBManager on the "ccsfdb" connection source. The get... builders return SQL strings
 * that the lookups here, or callers, pass to ObjectFactory to load beans. The write methods bind
 * values with PreparedStatement, commit on the statement's connection and close the statement in
 * finally. Instance creation and schedule saves also add, replace or remove ScriptScheduleJob jobs
 * in ScheduleManager, keyed by the instance ID. For execution tracking, createResults inserts a
 * RUNNING row per host and marks the instance RUNNING; saveResults, savePendingStatus and
 * saveFailedStatus later upsert each host's row with output, state and finish time.
 */
package vrts.cm.scripting.query;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vrts.cm.common.SFMUserInfo;
import vrts.cm.data.bean.factory.ObjectFactory;
import vrts.cm.data.bean.settings.ScheduleBean;
import vrts.cm.data.metadata.IMetaData;
import vrts.cm.schedule.ScheduleManager;
import vrts.cm.scripting.exec.ScriptExecutionState;
import vrts.cm.scripting.exec.ScriptScheduleJob;
import vrts.cm.scripting.table.bean.Script;
import vrts.cm.scripting.table.bean.ScriptInstance;
import vrts.cm.scripting.table.bean.ScriptSolution;
import vrts.cm.scripting.table.metadata.ScriptExecutedJobMeta;
import vrts.cm.scripting.table.metadata.ScriptInstanceMeta;
import vrts.cm.scripting.table.metadata.ScriptMeta;
import vrts.cm.scripting.table.metadata.ScriptResultMeta;
import vrts.cm.scripting.table.metadata.ScriptScheduledJobMeta;
import vrts.cm.scripting.table.metadata.ScriptSolutionMeta;
import vrts.cm.scripting.table.metadata.ScriptSolutionScopeMeta;
import vrts.cm.scripting.util.OtherUtils;
import vrts.db.pool.dom.DBManager;
import vrts.ob.ci.custom.utils.GUIDGenerator;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.XError;
import vrts.ob.web.core.Environment;
import vrts.ob.web.core.utils.SMLogManager;
import vrts.ob.web.scheduler.ITrigger;
import vrts.ob.web.scheduler.SchedulerException;
import vrts.ob.web.scheduler.utils.CronConstants;
import vrts.ob.web.scheduler.utils.TriggerUtils;
import vrts.ob.web.utils.CalendarDateConverter;
import vrts.ob.web.utils.DateUtility;

/**
 * Every member is static and no field changes after class initialisation. Each method opens and
 * closes its own statements. Failure handling differs by method: some void writers only log, the
 * delete and create helpers return null or "" on success and the error text otherwise, and the
 * result savers log and swallow errors.
 */
public class ScriptingQueries {
	
	// scripts json names for parsing output json string
	private static final String SCRIPT_JSON_ERR = "err";
	/**
	 * out and err are read from the nested RESULT.RESULT block of the script's own stdout JSON,
	 * and RETURNCODE from its outer RESULT block; see the private saveResults.
	 */
	private static final String SCRIPT_JSON_OUT = "out";
	private static final String SCRIPT_JSON_RETURNCODE = "RETURNCODE";
	private static final String SCRIPT_JSON_RESULT = "RESULT";
	
	/**
	 * Key of the JSON array of scope objects. Each object carries the scope view's object ID, name
	 * and type columns; createScriptInstance and saveInstance read it.
	 */
	private static final String JSON_SCOPE = "scope";
	
	// xdist result json key
	private static final String JSON_RSLT_HOSTNAME = "hostname";
	/**
	 * Absent keys leave the matching column values as empty strings in the private saveResults.
	 */
	private static final String JSON_RSLT_STDOUT = "stdout";
	private static final String JSON_RSLT_STDERR = "stderr";
	private static final String JSON_RSLT_EXITCODE = "exitcode";
	/**
	 * Shared logger for warnings when a row count differs from one and for the fine-level output
	 * traces; the name passed is a logger category, not this class.
	 */
	private static Logger m_logger = SMLogManager.getLogger("vrts.ob.ci.utils");
	/**
	 * Keys holding schedule start and end as epoch milliseconds: getScriptScheduleJsonString
	 * writes them, and saveScriptSchedule and createScriptInstance read them with getLong.
	 */
	private static final String SCHEDULE_START = "SCHEDULE_START";
	private static final String SCHEDULE_END = "SCHEDULE_END";	
		
	/**
	 * The pieces are joined without added separators. whereClause goes in raw after WHERE, and
	 * orderBy is appended straight after it, so orderBy must carry its own leading space and ORDER
	 * BY keyword, e.g. " ORDER BY X". A null or empty whereClause leaves the query unfiltered.
	 */
	public static String getScriptResults(String orderBy, String whereClause, Locale locale) {
		String query = "SELECT " + ScriptResultMeta.getInstance().getColumnsForSQL() + " " +
			"FROM " +
			DBManager.DATABASE_OWNER + "SCRIPT_VIEW_UI_RESULT" + " ";

		// where clause
		if (whereClause != null && whereClause.length() > 0) {
			query += 
				" WHERE " + whereClause;
		}
		
		// order by clause
		if (orderBy != null && orderBy.length() > 0) {
			query += orderBy;
		}
	
		return query;
	}
	
	/**
	 * Filters on the ID column with the value passed through quoteLiteral. Returns null unless
	 * exactly one row comes back, so a duplicated ID reads the same as a missing one.
	 */
	public static ScriptInstance getScriptInstanceObjByID(String id) {
		ScriptInstance siObj = null;
		String query = getScriptInstances(
			null,
			ScriptInstanceMeta.ID_FIELD.getColumnName() + "='" + quoteLiteral(id) + "'",
			null
		);
		List<ScriptInstance> scriptInstances = ObjectFactory.getInstance().getObjects( 
		    ScriptInstance.class, query, null);
		if (scriptInstances.size() == 1) {
		    siObj = scriptInstances.get(0);
		}
		
		return siObj;

	}

	/**
	 * Same assembly as getScriptResults, here over the executed-job UI view; orderBy still needs
	 * its own leading space.
	 */
	public static String getExecutedJobs(String orderBy, String whereClause, Locale locale) {
		String query = "SELECT " + ScriptExecutedJobMeta.getInstance().getColumnsForSQL() + " " +
			"FROM " +
			DBManager.DATABASE_OWNER + "SCRIPT_VIEW_UI_EXECUTED_JOB" + " ";
		
		// where clause
		if (whereClause != null && whereClause.length() > 0) {
			query += 
				" WHERE " + whereClause;
		}
		
		// order by clause
		if (orderBy != null && orderBy.length() > 0) {
			query += orderBy;
		}

		return query;
	}
	
	/**
	 * Same assembly over the scheduled-job UI view.
	 */
	public static String getScheduledJobs(String orderBy, String whereClause, Locale locale) {
		String query = "SELECT " + ScriptScheduledJobMeta.getInstance().getColumnsForSQL() + " " +
			"FROM " +
			DBManager.DATABASE_OWNER + "SCRIPT_VIEW_UI_SCHEDULED_JOB" + " ";

		// where clause
		if (whereClause != null && whereClause.length() > 0) {
			query += 
				" WHERE " + whereClause;
		}
		
		// order by clause
		if (orderBy != null && orderBy.length() > 0) {
			query += orderBy;
		}

		return query;
	}
	
	/**
	 * Same assembly over the instance UI view; getScriptInstanceObjByID and
	 * getScriptScheduleJsonString call it with an ID filter.
	 */
	public static String getScriptInstances(String orderBy, String whereClause, Locale locale) {
		String query = "SELECT " + ScriptInstanceMeta.getInstance().getColumnsForSQL() + " " +
			"FROM " +
			DBManager.DATABASE_OWNER + "SCRIPT_VIEW_UI_INSTANCE" + " ";

		// where clause
		if (whereClause != null && whereClause.length() > 0) {
			query += 
				" WHERE " + whereClause;
		}
		
		// order by clause
		if (orderBy != null && orderBy.length() > 0) {
			query += orderBy;
		}
	
		return query;
	}
	
	
	/**
	 * Gets its query from getScriptSolution and keeps the bean only when exactly one row matches;
	 * zero or several rows give null.
	 */
	public static ScriptSolution getScriptSolutionObjByID(String id) {
		ScriptSolution ssObj = null;
		String query = getScriptSolution(id, null);
		List<ScriptSolution> scriptSolutions = ObjectFactory.getInstance().getObjects( 
		    ScriptSolution.class, query, null);
		if (scriptSolutions.size() == 1) {
			ssObj = scriptSolutions.get(0);
		}
		
		return ssObj;
	}
	
	/**
	 * Unlike the other builders, the where test trims first, so a blank clause such as "   " is
	 * dropped instead of leaving an empty WHERE.
	 */
	public static String getScriptSolutions(String orderBy, String whereClause, Locale locale) {
		String query = "SELECT " + ScriptSolutionMeta.getInstance().getColumnsForSQL() + " " +
			"FROM " +
			DBManager.DATABASE_OWNER + "SCRIPT_VIEW_UI_TEMPLATE" + " ";

		// where clause
		if (whereClause != null && whereClause.trim().length() > 0) {
			query += 
				" WHERE " + whereClause;
		}
		
		// order by clause
		if (orderBy != null && orderBy.length() > 0) {
			query += orderBy;
		}

		return query;
	}
	
	
	
	/**
	 * Takes no locale. createScriptInstance calls it with two nulls to get a query over the whole
	 * scope view, which it opens as an updatable result set for inserts.
	 */
	public static String getScriptScopes(String orderBy, String whereClause) {
		String query = "SELECT " + ScriptSolutionScopeMeta.getInstance().getColumnsForSQL() + " " +
			"FROM " +
			DBManager.DATABASE_OWNER + "SCRIPT_VIEW_SCOPE_R" + " ";

		// where clause
		if (whereClause != null && whereClause.length() > 0) {
			query += 
				" WHERE " + whereClause;
		}
		
		// order by clause
		if (orderBy != null && orderBy.length() > 0) {
			query += orderBy;
		}

		return query;
	}
	
	
	
	
	/**
	 * Returns the scope rows of one instance by matching the scope view's instance column against
	 * the quoted ID.
	 */
	public static String getScopeByScriptInstance(String instID) {
		
		String query = "SELECT " + ScriptSolutionScopeMeta.getInstance().getColumnsForSQL() + " " +
			"FROM " +
			DBManager.DATABASE_OWNER + "SCRIPT_VIEW_SCOPE_R" + " ";
		
		query += " WHERE " + ScriptSolutionScopeMeta.INSTANCE_ID_FIELD.getColumnName()
				+ " = '"	+ quoteLiteral(instID) + "'";
		return query;
	}
	/**
	 * Loads the instance by ID in the session locale, takes the first row, and turns its stored
	 * cron text and schedule type into JSON through OtherUtils. It adds SCHEDULE_START and
	 * SCHEDULE_END when those dates are set. Returns null when no row matches or the instance has
	 * no schedule. A JSON error while adding the dates is logged, and the JSON built so far is
	 * still returned.
	 */
	public static String getScriptScheduleJsonString(Environment env, String instID) 
	{
		String retVal = null;
		String query = getScriptInstances(
				null,
				ScriptInstanceMeta.ID_FIELD.getColumnName() + "='" + quoteLiteral(instID) + "'",
				env.getCurrentLocaleID()
				);
		Class<ScriptInstance> objClass = ScriptInstance.class;
		
		List<ScriptInstance> insts = ObjectFactory.getInstance().getObjects( 
		    objClass, query, env.getCurrentLocaleID());
		
		ScriptInstance inst = null;
		// Unlike getScriptInstanceObjByID, several matching rows are accepted here and the first
		// one is used.
		if(insts != null && insts.size() >0){
			inst=insts.get(0);
		}
		JSONObject schedObj =null;	
		if(inst != null && inst.getSchedule() != null){
			schedObj = OtherUtils.convertCronToJSON(
					inst.getSchedule(), inst.getScheduleType()
					);
			try{							 
				if (inst.getScheduleStart() != null){
					// getTime gives milliseconds since the epoch, the form saveScriptSchedule
					// reads back with getLong.
					schedObj.put(SCHEDULE_START, inst.getScheduleStart().getTime()); 
				}		
				if (inst.getScheduleEnd() != null){						
					schedObj.put(SCHEDULE_END, inst.getScheduleEnd().getTime());
				}
			} catch(JSONException je) {
				Debug.write(ScriptingQueries.class, "JSONException: " + je);					
			}
		}
		
		if (schedObj != null)
		{
			retVal = schedObj.toString();
		}
		return retVal;
		
	}
	
	/**
	 * Builds the single-solution query used by getScriptSolutionObjByID, comparing the ID column
	 * with '=' against the quoted ID.
	 */
	public static String getScriptSolution(String id, Locale locale) {
		String where = ScriptSolutionMeta.ID_FIELD.getColumnName() + "='" + quoteLiteral(id) + "' ";
		
		return getScriptSolutions(null, where, locale);
	}
	
	/**
	 * Inserts by position into every column of the template view, so the order must match the
	 * view's column order: four bound values, NOW(), the updater, NOW() and two NULLs. Errors are
	 * only logged, so the caller gets no sign of failure.
	 */
	public static void createScriptSolution(ScriptSolution ssObj) {
		Statement stmt = null;
		try {
			String query = "INSERT INTO " + DBManager.DATABASE_OWNER + "SCRIPT_VIEW_TEMPLATE_R" +
				" VALUES ( ?, ?, ?, ?, NOW(), ?, NOW(), NULL, NULL )";
			Debug.write(ScriptingQueries.class, "Create script sol query:" + query);
			stmt = DBManager.getInstance().prepareStatement("ccsfdb", query, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			((PreparedStatement) stmt).setString(1, ssObj.getId());
			((PreparedStatement) stmt).setString(2, ssObj.getName());
			((PreparedStatement) stmt).setString(3, ssObj.getDescription());
			((PreparedStatement) stmt).setString(4, ssObj.getCreatedBy());
			((PreparedStatement) stmt).setString(5, ssObj.getUpdatedBy());
			
			((PreparedStatement) stmt).executeUpdate();
			// The commit runs on the statement's own connection before finally closes the
			// statement; any failure before this line skips it.
			stmt.getConnection().commit();
			
		} catch (XError e) {
			 Debug.write(e, "XError: " + e.toString());
		} catch (SQLException se) {
			 Debug.write(se, "SQLException: " + se.toString());
		} finally {
			if (stmt != null) {
				try {
					// Close errors are caught and dropped, so closing cannot throw out of the
					// method.
					DBManager.getInstance().closeStatement(stmt);
				} catch (XError e) {
				}
			}
		}
	}
	
	/**
	 * Changes only the icon file name of the row with the bean's ID. When no row has that ID,
	 * nothing changes and nothing is reported.
	 */
	public static void updateScriptSolutionIcon(ScriptSolution ssObj) {
		Statement stmt = null;
		try {
			String query = "UPDATE " + DBManager.DATABASE_OWNER + "SCRIPT_VIEW_TEMPLATE_R" +
				" SET " + ScriptSolutionMeta.ICON_FILE_NAME_FIELD.getColumnName() + "=?" +
				" WHERE " + ScriptSolutionMeta.ID_FIELD.getColumnName() + "=?";
			Debug.write(ScriptingQueries.class, "Update script sol query:" + query);
			stmt = DBManager.getInstance().prepareStatement("ccsfdb", query);
			((PreparedStatement) stmt).setString(1, ssObj.getIconFileName());
			((PreparedStatement) stmt).setString(2, ssObj.getId());
			
			((PreparedStatement) stmt).executeUpdate();
			stmt.getConnection().commit();
			
		} catch (XError e) {
			 Debug.write(e, "XError: " + e.toString());
		} catch (SQLException se) {
			 Debug.write(se, "SQLException: " + se.toString());
		} finally {
			if (stmt != null) {
				try {
					DBManager.getInstance().closeStatement(stmt);
				} catch (XError e) {
				}
			}
		}
	}
	
	/**
	 * Rewrites name, description and updater, and stamps the update time with the database clock
	 * via NOW(). The icon and creation columns are not touched.
	 */
	public static void updateScriptSolution(ScriptSolution ssObj) {
		Statement stmt = null;
		try {
			String query = "UPDATE " + DBManager.DATABASE_OWNER + "SCRIPT_VIEW_TEMPLATE_R" +
				" SET " + ScriptSolutionMeta.NAME_FIELD.getColumnName() + "=?" +
				", " + ScriptSolutionMeta.DESCRIPTION_FIELD.getColumnName() + "=?" +
				", " + ScriptSolutionMeta.UPDATED_BY_FIELD.getColumnName() + "=?" +
				", " + ScriptSolutionMeta.UPDATED_ON_FIELD.getColumnName() + "= NOW()" +
				" WHERE " + ScriptSolutionMeta.ID_FIELD.getColumnName() + "=?";
			Debug.write(ScriptingQueries.class, "Update script sol query:" + query);
			stmt = DBManager.getInstance().prepareStatement("ccsfdb", query);
			((PreparedStatement) stmt).setString(1, ssObj.getName());
			((PreparedStatement) stmt).setString(2, ssObj.getDescription());
			((PreparedStatement) stmt).setString(3, ssObj.getUpdatedBy());
			((PreparedStatement) stmt).setString(4, ssObj.getId());
			
			((PreparedStatement) stmt).executeUpdate();
			stmt.getConnection().commit();
			
		} catch (XError e) {
			 Debug.write(e, "XError: " + e.toString());
		} catch (SQLException se) {
			 Debug.write(se, "SQLException: " + se.toString());
		} finally {
			if (stmt != null) {
				try {
					DBManager.getInstance().closeStatement(stmt);
				} catch (XError e) {
				}
			}
		}
	}
	
	/**
	 * Builds one placeholder per ID, e.g. three IDs give "(?,?,?)", then deletes the instance rows
	 * in one statement. Returns null on success or the error text. When scheduled is true, each
	 * ID's ScriptScheduleJob job is removed first, so a delete that then fails leaves rows whose
	 * jobs are already gone.
	 */
	public static String deleteScriptInstancesByIDs(List<String> ids,boolean scheduled) {
		String retVal = null;
		Statement stmt = null;
		String idList = "";
		for (int i=0;i<ids.size();i++) {
			if (i == 0) {
				idList += "(";
			} else {
				idList += ",";
			}
			idList += "?";
		}
		// For an empty list, idList is still the same empty literal, so no ")" is added. The
		// length test below then fails, and null is returned without touching the database.
		if (idList != "") {
			idList += ")";
		}
		
		if (idList != null && idList.length() >= 1) {
			try {
				if(scheduled){
					ScheduleManager manager = ScheduleManager.getInstance();
			
					for (int i=0;i<ids.size();i++) {
						manager.removeJobFromScheduler(ids.get(i),ScriptScheduleJob.class.getName());			
					}
				}
				String query = " DELETE FROM " + DBManager.DATABASE_OWNER + "SCRIPT_VIEW_INSTANCE_R" +
					" WHERE " + ScriptInstanceMeta.ID_FIELD.getColumnName() +  " IN " + idList;
				Debug.write(ScriptingQueries.class, query);
				stmt = DBManager.getInstance().prepareStatement("ccsfdb", query);
				// JDBC parameters are 1-based, so the ID at list index i binds to placeholder i+1.
				for (int i=0;i<ids.size();i++) {
					((PreparedStatement) stmt).setString(i + 1, ids.get(i));
				}
				
				int ret =((PreparedStatement) stmt).executeUpdate();
				Debug.write(ScriptingQueries.class, "ret: " + ret);
				Debug.write(ScriptingQueries.class, "stmt: " + stmt.toString());
				stmt.getConnection().commit();
				
			} catch (XError e) {
				 Debug.write(e, "XError: " + e.toString());
				 // XError text comes from getErrorDescription and SQL text from
				 // getLocalizedMessage; either becomes the return value.
				 retVal = e.getErrorDescription();
			} catch (SQLException se) {
				 Debug.write(se, "SQLException: " + se.toString());
				 retVal = se.getLocalizedMessage();
			} finally {
				if (stmt != null) {
					try {
						DBManager.getInstance().closeStatement(stmt);
					} catch (XError e) {
					}
				}
			}
		}
		return retVal;
	}
	
	/**
	 * Each id is "instanceID|startTime". The pattern is escaped because a bare '|' is regex
	 * alternation. An id without '|' throws ArrayIndexOutOfBoundsException, which is not caught
	 * here. Each statement's connection is committed before that statement is closed.
	 */
	public static String deleteExecutedJobsByIDs(List<String> ids) {
		String delim = "\\|";
		String retVal = null;
		Statement stmt = null;
			try {
				for (int i=0;i<ids.size();i++) {
					String id = ids.get(i);
					String[] values = id.split(delim);
					String instanceID = values[0];
					String startTime = values[1];
					
					String query = "DELETE FROM " + DBManager.DATABASE_OWNER + "SCRIPT_VIEW_RESULT_R" +
						" WHERE " + ScriptResultMeta.INSTANCE_ID_FIELD.getColumnName() +  "=?"+" AND "
					+ ScriptResultMeta.TIME_START_FIELD.getColumnName() + "=?";
					Debug.write(ScriptingQueries.class, query);
					if (stmt != null) {
						stmt.getConnection().commit();
						DBManager.getInstance().closeStatement(stmt);
						stmt = null;
					}
					stmt = DBManager.getInstance().prepareStatement("ccsfdb", query);
					((PreparedStatement) stmt).setString(1, instanceID);
					((PreparedStatement) stmt).setString(2, startTime);
					
					// Each ID runs its own delete. An SQL or XError failure ends the loop with
					// earlier IDs already committed, and the error text is returned.
					int ret =((PreparedStatement) stmt).executeUpdate();
					Debug.write(ScriptingQueries.class, "ret: " + ret);
					Debug.write(ScriptingQueries.class, "stmt: " + stmt.toString());						
				}	
				// Commits the last ID's delete, which no later iteration commits.
				if (stmt != null) {
					stmt.getConnection().commit();
				}
			} catch (XError e) {
				 Debug.write(e, "XError: " + e.toString());
				 retVal = e.getErrorDescription();
			} catch (SQLException se) {
				 Debug.write(se, "SQLException: " + se.toString());
				 retVal = se.getLocalizedMessage();
			} finally {
				if (stmt != null) {
					try {
						DBManager.getInstance().closeStatement(stmt);
					} catch (XError e) {
					}
				}
			}
		
		return retVal;
	}
	
	/**
	 * Follows the same per-ID delete and commit sequence as deleteExecutedJobsByIDs, but each ID
	 * has three '|' parts, instanceID|hostID|startTime, e.g. "i1|h2|t3". Only that one host's
	 * result row for that run is removed. Fewer than three parts throw an
	 * ArrayIndexOutOfBoundsException that is not caught here.
	 */
	public static String deleteScriptResultsByIDs(List<String> ids) {
		String delim = "\\|";
		String retVal = null;
		Statement stmt = null;
			try {
				for (int i=0;i<ids.size();i++) {
					String id = ids.get(i);
					String[] values = id.split(delim);
					String instanceID = values[0];	
					String hostID =values[1];
					String startTime = values[2];
					
					String query = "DELETE FROM " + DBManager.DATABASE_OWNER + "SCRIPT_VIEW_RESULT_R" +
						" WHERE " + ScriptResultMeta.INSTANCE_ID_FIELD.getColumnName() +  "=?"
					+" AND " + ScriptResultMeta.HOST_ID_FIELD.getColumnName() +  "=?"
					+" AND " + ScriptResultMeta.TIME_START_FIELD.getColumnName() +  "=?";
					Debug.write(ScriptingQueries.class, query);
					if (stmt != null) {
						stmt.getConnection().commit();
						DBManager.getInstance().closeStatement(stmt);
						stmt = null;
					}
					stmt = DBManager.getInstance().prepareStatement("ccsfdb", query);
					((PreparedStatement) stmt).setString(1, instanceID);
					((PreparedStatement) stmt).setString(2, hostID);
					((PreparedStatement) stmt).setString(3, startTime);
					
					int ret =((PreparedStatement) stmt).executeUpdate();
					Debug.write(ScriptingQueries.class, "ret: " + ret);
					Debug.write(ScriptingQueries.class, "stmt: " + stmt.toString());						
				}	
				if (stmt != null) {
					stmt.getConnection().commit();
				}
			} catch (XError e) {
				 Debug.write(e, "XError: " + e.toString());
				 retVal = e.getErrorDescription();
			} catch (SQLException se) {
				 Debug.write(se, "SQLException: " + se.toString());
				 retVal = se.getLocalizedMessage();
			} finally {
				if (stmt != null) {
					try {
						DBManager.getInstance().closeStatement(stmt);
					} catch (XError e) {
					}
				}
			}
		
		return retVal;
	}
	
	
	/**
	 * idList must already be a complete parenthesised list of quoted IDs, e.g. "('a','b')", as
	 * deleteScriptSolutions builds it. It is pasted into the SQL text, so nothing is bound. Null
	 * or empty input returns null without running a query.
	 */
	public static String deleteScriptSolutionsByIDs(String idList) {
		String retVal = null;
		Statement stmt = null;

		if (idList != null && idList.length() >= 1) {
			try {
				String query = "DELETE FROM " + DBManager.DATABASE_OWNER + "SCRIPT_VIEW_TEMPLATE_R" +
					" WHERE " + ScriptSolutionMeta.ID_FIELD.getColumnName() +  " IN " + idList;
				Debug.write(ScriptingQueries.class, query);
				stmt = DBManager.getInstance().prepareStatement("ccsfdb", query);
				
				int ret =((PreparedStatement) stmt).executeUpdate();
				Debug.write(ScriptingQueries.class, "ret: " + ret);
				Debug.write(ScriptingQueries.class, "stmt: " + stmt.toString());
				stmt.getConnection().commit();
				
			} catch (XError e) {
				 Debug.write(e, "XError: " + e.toString());
				 retVal = e.getErrorDescription();
			} catch (SQLException se) {
				 Debug.write(se, "SQLException: " + se.toString());
				 retVal = se.getLocalizedMessage();
			} finally {
				if (stmt != null) {
					try {
						DBManager.getInstance().closeStatement(stmt);
					} catch (XError e) {
					}
				}
			}
		}
		
		return retVal;
	}
	
	/**
	 * Builds that list with each ID passed through quoteLiteral, e.g. IDs a and b'c give
	 * "('a','b''c')". An empty list leaves idList null, which deleteScriptSolutionsByIDs treats as
	 * nothing to delete, returning null.
	 */
	public static String deleteScriptSolutions(List<ScriptSolution> ssObjs) {
		boolean retVal = false;
    	String idList = null;
		
		for (int i=0;i<ssObjs.size();i++) {
			if (i == 0) {
				idList = "("; 
			} else {
				idList += ",";
			}
			idList += "'" + quoteLiteral(ssObjs.get(i).getId()) + "'";
		}
		if (idList != null) {
			idList += ")";
		}
		
		return ScriptingQueries.deleteScriptSolutionsByIDs(idList);
	}
	
	/**
	 * Same assembly as the other builders, here over the script view.
	 */
	public static String getScripts(String orderBy, String whereClause, Locale locale) {
		String query = "SELECT " + ScriptMeta.getInstance().getColumnsForSQL() + " " +
			"FROM " +
			DBManager.DATABASE_OWNER + "SCRIPT_VIEW_R" + " ";

		// where clause
		if (whereClause != null && whereClause.length() > 0) {
			query += 
				" WHERE " + whereClause;
		}
		
		// order by clause
		if (orderBy != null && orderBy.length() > 0) {
			query += orderBy;
		}

		return query;
	}
	
	/**
	 * Single-script query by ID, compared against the quoted value.
	 */
	public static String getScript(String id, Locale locale) {
		String where = ScriptMeta.ID_FIELD.getColumnName() + "='" + quoteLiteral(id) + "' ";
		
		return getScripts(null, where, locale);
	}
	
	/**
	 * Matches on the file-name column only. Two scripts with the same file name in different paths
	 * make this return null, the same as no match.
	 */
	public static Script getScriptByName(String name) {
		Script script = null;
		String query = getScripts(
			null,
			ScriptMeta.FNAME_FIELD.getColumnName() + "='" + quoteLiteral(name) + "'",
			null
		);
		List<Script> scripts = ObjectFactory.getInstance().getObjects( 
		    Script.class, query, null);
		if (scripts.size() == 1) {
			script = scripts.get(0);
		}
		return script;
	}

    /**
     * Builds the query that retrieves the application groups (BEs) together
     * with the number of agent hosts configured in each group.
     *
     * Gets back following Properties for the BE's
     * 1) BE Id
     * 2) BE Name
     * 3) Agent count
     * 
     * @param orderBy - the sort by property
     * @param where - the "WHERE" clause.
     * @param locale - the locale of the rows, en_US when null
     *
     * @return String :- a query to be used to fetch BE's
     */
    public static String getBEs(String orderby, String where, Locale locale) {

		StringBuffer queryBuf = new StringBuffer();

		queryBuf.append("select distinct BE.ID, BE.NAME, AGENT_COUNT ");
		queryBuf.append("from ");
		queryBuf.append(DBManager.DATABASE_OWNER + "SF_VIEW_UI_APPLICATION_GROUP AS BE ");
		queryBuf.append("INNER JOIN ");
		queryBuf.append("( ");
		// Counts, per group, the host rows whose CONFIG_TYPE is AGENT: a group with three hosts,
		// two of them agents, gets AGENT_COUNT 2. IF ... THEN ... ENDIF is the database's own
		// conditional form, not a standard CASE.
		queryBuf.append("Select HOSTTBL.GROUP_ID,SUM(IF(HOSTTBL.CONFIG_TYPE='AGENT') THEN 1 ELSE 0 ENDIF) AS AGENT_COUNT ");
		queryBuf.append("from ");
		queryBuf.append(DBManager.DATABASE_OWNER + "SF_VIEW_UI_APPL_HOST  AS HOSTTBL ");
		queryBuf.append("GROUP BY GROUP_ID ");
		queryBuf.append(") ");
		// The inner join drops groups with no rows in the host view, because the derived table
		// lists only the groups it grouped.
		queryBuf.append("HOST ON BE.ID = HOST.GROUP_ID ");

		if (locale != null) {
			queryBuf.append(" WHERE (LOCALE_ID = '" + quoteLiteral(locale.toString()) + "') ");
		} else {
			queryBuf.append(" WHERE (LOCALE_ID = 'en_US') ");
		}
		
		//The entire WHERE clause is enclosed in braces. This is required for valid sql stmt.
		if (where != null && where.length() > 0) {
			queryBuf.append(" AND (" + where +") ");
		}
		queryBuf.append("GROUP BY BE.ID, BE.NAME, HOST.AGENT_COUNT ");
		// orderby is appended straight after the GROUP BY's trailing space, so it should begin
		// with ORDER BY. Only null is skipped; an empty string adds nothing.
		if(orderby != null){
			queryBuf.append(orderby);
		}

		return queryBuf.toString();
	}

	
	/**
	 * Parses template JSON whose top-level key is the solution name and whose value holds
	 * description, category, version and script, matched case-insensitively. It maps them to
	 * template view columns, stores the whole text as PARAM_DATA, and upserts through
	 * createScriptTemplate. A solution of the same name keeps its ID, creator and creation time,
	 * so the upsert updates that row; otherwise a new GUID is used. Returns createScriptTemplate's
	 * result, or "" after logging when the JSON cannot be parsed.
	 */
	public static String createScriptSolutionFromTmplString(String tmplString) {
		String KEY_CATEGORY = "category";
		String KEY_VERSION = "version";
		String KEY_SCRIPT = "script";
		String KEY_DESCRIPTION = "description";
		String DEFAULT_CAT = "System";
		String DEFAULT_USER = "System";
		String DEFAULT_ICON = "Scripting.gif";
		String rtnValue = "";
		try {
			JSONObject tmplObj = new JSONObject(tmplString);
			Iterator<String> keys = tmplObj.keys();
			String name = "";
			String version = "";
			String script = null;
			JSONObject jobj = new JSONObject();
			// For input {"Check":{"script":"c.sh","version":"1"}}, the name becomes "Check",
			// script becomes "c.sh" and version becomes "1". Inner keys other than the four are
			// ignored.
			while(keys.hasNext()) {
				String key = keys.next();
				name = key;
				jobj.put(ScriptSolutionMeta.NAME_FIELD.getColumnName(), key);
				JSONObject contentObj = tmplObj.getJSONObject(key);
				keys = contentObj.keys();
				while(keys.hasNext()) {
					key = keys.next();
					if (key.equalsIgnoreCase(KEY_DESCRIPTION)) {
						if (contentObj.has(key) && contentObj.get(key) != null) {
							jobj.put(ScriptSolutionMeta.DESCRIPTION_FIELD.getColumnName(), contentObj.get(key));
						}
					} else if(key.equalsIgnoreCase(KEY_CATEGORY)) {
						if (contentObj.get(key) != null) {
							jobj.put(ScriptSolutionMeta.CATEGORY_FIELD.getColumnName(), contentObj.get(key));
						} else {
							jobj.put(ScriptSolutionMeta.CATEGORY_FIELD.getColumnName(), DEFAULT_CAT);
						}
					} else if(key.equalsIgnoreCase(KEY_VERSION)) {
						if (contentObj.get(key) != null) {
							version = contentObj.getString(key);
						}
					} else if(key.equalsIgnoreCase(KEY_SCRIPT)) {
						if (contentObj.get(key) != null) {
							script = contentObj.getString(key);
						}
					}
				}
			}
			jobj.put(ScriptSolutionMeta.PARAM_DATA_FIELD.getColumnName(), tmplString.toString() );
			ScriptSolution ssobj = ScriptingQueries.getScriptSolutionByName(name);
			Timestamp curTime = new Timestamp(System.currentTimeMillis());
			if (ssobj == null) {
				jobj.put(ScriptSolutionMeta.ID_FIELD.getColumnName(), GUIDGenerator.getInstance().generateGUID().toString());
				jobj.put(ScriptSolutionMeta.CREATED_ON_FIELD.getColumnName(), curTime);
				jobj.put(ScriptSolutionMeta.CREATED_BY_FIELD.getColumnName(), DEFAULT_USER);
			} else {
				jobj.put(ScriptSolutionMeta.ID_FIELD.getColumnName(), ssobj.getId());
				jobj.put(ScriptSolutionMeta.CREATED_ON_FIELD.getColumnName(), ssobj.getCreatedOn());
				jobj.put(ScriptSolutionMeta.CREATED_BY_FIELD.getColumnName(), ssobj.getCreatedBy());
			}
			// Handle Script object
			Script scriptObj = ScriptingQueries.getScriptByName(script);
			// When no script row has this file name, a new one is created with a fresh GUID and a
			// path made of OtherUtils.getUploadScriptPath() plus the file name. The solution then
			// links to that script's ID through SCRIPT_ID.
			if (scriptObj == null) {
				scriptObj = new Script();
				scriptObj.setId(GUIDGenerator.getInstance().generateGUID().toString());
				scriptObj.setFname(script); //set file name
				scriptObj.setFpath(OtherUtils.getUploadScriptPath() + script);	//set file path
				scriptObj.setCreatedBy(DEFAULT_USER);
				ScriptingQueries.createScript(scriptObj);
			}
			// Each import resets the icon to the default and the updater to System, even for a
			// solution that already exists.
			jobj.put(ScriptSolutionMeta.ICON_FILE_NAME_FIELD.getColumnName(), DEFAULT_ICON);
			jobj.put(ScriptSolutionMeta.UPDATED_ON_FIELD.getColumnName(), curTime);
			jobj.put(ScriptSolutionMeta.UPDATED_BY_FIELD.getColumnName(), DEFAULT_USER);
			
			// Map script field
			
			jobj.put(ScriptSolutionMeta.SCRIPT_ID_FIELD.getColumnName(), scriptObj.getId());
			
			rtnValue = createScriptTemplate(jobj);
		} catch (JSONException je) {
			Debug.write(ScriptingQueries.class, "createScriptSolutionFromTmplString:" + je.toString());
		}
		
		return rtnValue;
	}
	
    /**
     * Exact match on the name column; returns null when no row or several rows match.
     */
    private static ScriptSolution getScriptSolutionByName(String name) {
    	String query = ScriptingQueries.getScriptSolutions(
    		null,
    		ScriptSolutionMeta.NAME_FIELD.getColumnName() + "='" + quoteLiteral(name) + "'",
    		null
    	);
    	ScriptSolution ssObj = null;
    	List<ScriptSolution> scriptSolutions = ObjectFactory.getInstance().getObjects( 
    	    ScriptSolution.class, query, null);
    	if (scriptSolutions.size() == 1) {
    		ssObj = scriptSolutions.get(0);
    	}
    	
    	return ssObj;
    }
    
	/**
	 * Builds an upsert over only those template columns present in obj, in metadata order. For
	 * example, if obj holds just two of them, A and B, the text becomes "INSERT INTO ...(A,B) ON
	 * EXISTING UPDATE  VALUES (?,?)", and the values bind in the same order. ON EXISTING UPDATE
	 * turns the insert into an update of the row that already has the same primary key. Returns ""
	 * on success, otherwise the error text.
	 */
	public static String createScriptTemplate(JSONObject obj) {

		String rtnValue = "";
		Statement stmt = null;
		String query = "INSERT INTO " + DBManager.DATABASE_OWNER + "SCRIPT_VIEW_TEMPLATE_R";
		String columnsStart = "(";
		String columnsEnd =  ") ON EXISTING UPDATE ";
		String valuesStart = " VALUES (";
		String valuesEnd = ")";
    	List<IMetaData> metadata = ScriptSolutionMeta.getInstance().getAll();
    	List<String> values = new ArrayList<String>();
    	boolean firstField = true;
		
		try {
			
			for (IMetaData meta : metadata) {
				// Create string for inserting the values
				if (obj.has(meta.getColumnName())) {
						if (firstField) {
							firstField = false;
						} else {
							columnsStart += ",";
							valuesStart += ",";
						}

						columnsStart += meta.getColumnName();
						valuesStart += "?";
						// Every value is bound as a string, so each column, timestamps included,
						// receives text that the database converts.
						values.add(obj.getString(meta.getColumnName()));
				}
			}
			
			query += columnsStart + columnsEnd;
			query += valuesStart + valuesEnd;
			Debug.write(ScriptingQueries.class, "Create script template query:" + query);
			stmt = DBManager.getInstance().prepareStatement("ccsfdb", query, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			for (int i = 0; i < values.size(); i++) {
				((PreparedStatement) stmt).setString(i + 1, values.get(i));
			}
			((PreparedStatement) stmt).executeUpdate();
			stmt.getConnection().commit();
			DBManager.getInstance().closeStatement(stmt);
		} catch (XError e) {
			 Debug.write(e, "XError: " + e.toString());
			 rtnValue = e.getLocalizedMessage();
		 } catch (SQLException se) {
			 Debug.write(se, "SQLException: " + se.toString());
			 rtnValue = se.getLocalizedMessage();
		 } catch (JSONException je) {
			 rtnValue = je.getLocalizedMessage();
			 Debug.write(ScriptingQueries.class, "SQLException: " + je);
		 } finally {
			if (stmt != null) {
				try {
					DBManager.getInstance().closeStatement(stmt);
				} catch (XError e) {
				}
			}
		}
		
		return rtnValue;
	}
	
	/**
	 * Replaces the trigger of an existing instance job. obj carries "inst_id", the cron fields
	 * OtherUtils converts, an optional CRON_TYPE, and optional SCHEDULE_START and SCHEDULE_END as
	 * epoch milliseconds. The instance row itself is not written. Returns "" on success, or the
	 * message of a JSON or scheduler error after logging it.
	 */
	public static String saveScriptSchedule(
			Environment env, 
			JSONObject obj
			)
	{					
		String rtnValue = "";
		ScheduleManager manager = ScheduleManager.getInstance(); 
		String instID = "";
		
		try {		
			if(obj != null && obj.has("inst_id")){
				instID = obj.getString("inst_id");
			}	
			ITrigger trigger=null;
			String cronString = OtherUtils.convertJSON2Cron(obj);	
		
			CronConstants.CronScheduleType cronType = null;
			// CRON_TYPE is an int code mapped by getSchedule; without it, null is passed to the
			// scheduler.
			if (obj.has("CRON_TYPE")){
				cronType = CronConstants.CronScheduleType.getSchedule(obj.getInt("CRON_TYPE"));
			}				
			DateFormat.getDateInstance(DateFormat.SHORT,env.getCurrentLocaleID()); 
			Calendar startDate = null;
			Date date = null;
			
			if (obj.has(SCHEDULE_START))
			{
				// getLong reads epoch milliseconds; the java.sql.Date only carries that instant
				// into a Calendar in the default time zone.
				date = new Date(obj.getLong(SCHEDULE_START));
				startDate =Calendar.getInstance();
				startDate.setTime(date);
			}				

			Calendar endDate = null;
			if (obj.has(SCHEDULE_END))
			{
				date = new Date(obj.getLong(SCHEDULE_END));
				endDate =Calendar.getInstance();					
				endDate.setTime(date);
			}
			
			// TriggerUtils builds the trigger from the cron text and the optional start and end
			// calendars; absent bounds are passed as null.
			trigger=TriggerUtils.getTrigger(
					startDate, endDate,
					cronString
					);					
			
			
			// The job is keyed by the instance ID and the job class name, the same pair
			// createScriptInstance adds and deleteScriptInstancesByIDs removes.
			manager.rescheduleJobInScheduler(
					instID,
					ScriptScheduleJob.class.getName(), 
					trigger, 
					cronType
					);
	
		} catch(JSONException je){
			rtnValue = je.getLocalizedMessage();
			Debug.write(ScriptingQueries.class, je.getMessage());
		} catch(SchedulerException e){
			rtnValue = e.getLocalizedMessage();
			Debug.write(ScriptingQueries.class, e.getMessage());			
		}


		return rtnValue;
	}    

	
	/**
	 * Upserts an instance row from obj. When obj has a "scope" array, its scope rows are replaced.
	 * When obj has a schedule object, a ScriptScheduleJob is registered unless the cron type is
	 * NONE. obj must hold the instance ID column, which is read only after the row is committed;
	 * if the ID is missing, the row stays saved and the JSON error text is returned. Returns "" on
	 * success, else the error text.
	 */
	public static String createScriptInstance(
			Environment env, 
			JSONObject obj
			) {
		String rtnValue = "";
		Statement stmt = null;
		String query = "INSERT INTO " + DBManager.DATABASE_OWNER + "SCRIPT_VIEW_INSTANCE_R";
		String columnsStart = "(";
		String columnsEnd =  ") ON EXISTING UPDATE ";
		String valuesStart = " VALUES (";
		String valuesEnd = ")";
    	List<IMetaData> metadata = ScriptInstanceMeta.getInstance().getAll();
    	List<String> values = new ArrayList<String>();
    	boolean firstField = true;
    	int cronType = CronConstants.CronScheduleType.NONE.getType(); 
    	String cronString = null;
    	String instID = null;
    	boolean hasSchedule = false;
    	Calendar startDate = null;
    	Calendar endDate = null;
		try {
			
			if (obj.has(ScriptInstanceMeta.SCHEDULE_FIELD.getColumnName()))
			{
				
				JSONObject schedObj = obj.getJSONObject(ScriptInstanceMeta.SCHEDULE_FIELD.getColumnName());				
				if (schedObj.has("CRON_TYPE")){
					cronType = schedObj.getInt("CRON_TYPE");
				}				
				hasSchedule = true;
				cronString = OtherUtils.convertJSON2Cron(schedObj);
				// The nested schedule object is replaced by its cron string, so the column loop
				// below binds cron text with getString like the other values, and the column
				// stores that text instead of JSON.
				obj.put(ScriptInstanceMeta.SCHEDULE_FIELD.getColumnName(), cronString);
				Date date = null;

				if (schedObj.has(SCHEDULE_START))
				{
					date = new Date(schedObj.getLong(SCHEDULE_START));
					startDate = Calendar.getInstance();					
					startDate.setTime(date);
				}				

				if (schedObj.has(SCHEDULE_END))
				{
					date = new Date(schedObj.getLong(SCHEDULE_END));
					endDate =Calendar.getInstance();					
					endDate.setTime(date);
				}
			}
			
			// Only metadata columns present in obj are written, in metadata order, with one
			// placeholder each, as in createScriptTemplate.
			for (IMetaData meta : metadata) {
				// Create string for inserting the values
				if (obj.has(meta.getColumnName())) {
					if (firstField) {
						firstField = false;
					} else {
						columnsStart += ",";
						valuesStart += ",";
					}

					columnsStart += meta.getColumnName();
					valuesStart += "?";
					values.add(obj.getString(meta.getColumnName()));
				}
			}
		
			
			query += columnsStart + columnsEnd;
			query += valuesStart + valuesEnd;
			Debug.write(ScriptingQueries.class, "Create script instance query:" + query);
			stmt = DBManager.getInstance().prepareStatement("ccsfdb", query, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			for (int i = 0; i < values.size(); i++) {
				((PreparedStatement) stmt).setString(i + 1, values.get(i));
			}
			((PreparedStatement) stmt).executeUpdate();
			stmt.getConnection().commit();
			DBManager.getInstance().closeStatement(stmt);
			instID = obj.getString(ScriptInstanceMeta.ID_FIELD.getColumnName());
			if (obj.has(JSON_SCOPE) && obj.getJSONArray(JSON_SCOPE) != null) {
				// Every existing scope row of the instance is deleted first, so the array replaces
				// the scope instead of adding to it; an empty array clears it.
				query = " DELETE FROM " + DBManager.DATABASE_OWNER + "SCRIPT_VIEW_SCOPE_R" +
				" WHERE " + ScriptInstanceMeta.ID_FIELD.getColumnName() +  "=?";
				stmt = DBManager.getInstance().prepareStatement("ccsfdb", query);
				((PreparedStatement) stmt).setString(1, instID);
				((PreparedStatement) stmt).executeUpdate();
				stmt.getConnection().commit();
				DBManager.getInstance().closeStatement(stmt);
				
				query = ScriptingQueries.getScriptScopes(null, null);
				JSONArray jarray = obj.getJSONArray(JSON_SCOPE);
				for (int i=0; i< jarray.length(); i++){
					JSONObject jobj = (JSONObject) jarray.get(i);
					// Each entry opens an updatable result set over the whole scope view and
					// inserts through moveToInsertRow, setting instance ID, object ID, name and
					// type. Each row is committed on its own, so a failure partway leaves earlier
					// scope rows saved.
					stmt = DBManager.getInstance().createStatement("ccsfdb", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
					ResultSet rset = stmt.executeQuery(query);
					rset.moveToInsertRow();	
					rset.updateString(ScriptSolutionScopeMeta.INSTANCE_ID_FIELD.getColumnName(),instID);
					rset.updateString(ScriptSolutionScopeMeta.OBJ_ID_FIELD.getColumnName(), jobj.getString(ScriptSolutionScopeMeta.OBJ_ID_FIELD.getColumnName()));
					rset.updateString(ScriptSolutionScopeMeta.OBJ_NAME_FIELD.getColumnName(), jobj.getString(ScriptSolutionScopeMeta.OBJ_NAME_FIELD.getColumnName()));
					rset.updateString(ScriptSolutionScopeMeta.OBJ_TYPE_FIELD.getColumnName(), jobj.getString(ScriptSolutionScopeMeta.OBJ_TYPE_FIELD.getColumnName()));
					rset.insertRow();	
					stmt.getConnection().commit();
					rset.close();
					DBManager.getInstance().closeStatement(stmt);
				}
			}
			if (hasSchedule)
			{
					// The instance is reloaded after the commits above, so its creation time,
					// template name and scope fields come from the view.
					ScriptInstance siObj = getScriptInstanceObjByID(instID);					
					// The creation time is formatted in the session locale at medium length and
					// forms part of the job's display name, "<template name> at <time>".
					String instCreateDate = DateUtility.format(siObj.getCreatedOn(), env.getCurrentLocaleID(), DateFormat.MEDIUM, true);
					String className = ScriptScheduleJob.class.getName();					
					String user = env.getCurrentUser();
					String description = "";
					Calendar startCalendar = new GregorianCalendar();
					Date sDate = CalendarDateConverter.getSqlDate(startDate);
					Date eDate = CalendarDateConverter.getSqlDate(endDate);
					int status = 1;
					String scope = "";
					// Scope IDs go to the job bean only when the scope type is vrts_appl_grp;
					// other scope types leave the bean's scope empty.
					if (siObj.getScopeTypes() != null &&
						siObj.getScopeTypes().equalsIgnoreCase("vrts_appl_grp"))
					{
						scope = siObj.getScopeIds();						
					}
					String createBy = env.getCurrentUser();
					String modifiedBy = env.getCurrentUser();
					String categoryId = "SCRIPTING";
					String jobName = instID;
					String displayName = siObj.getScriptTemplateName();
					String groupName = className;
					String template =  "123";
					String loc = env.getCurrentLocaleID().toString();
					SFMUserInfo user_info = (SFMUserInfo) env.getAttribute ("SFMUSERINFO");
					user_info.getDomainCredential();
					// With cron type NONE, the instance is saved but no job is added. The trigger
					// starts at the current time with no end, while the chosen start and end dates
					// go only into the ScheduleBean, as SQL dates.
					if (cronType != CronConstants.CronScheduleType.NONE.getType()) {
	        			try{
		           			// The job and bean get the user name Scheduler, while createBy and
		           			// modifiedBy keep the session user read above.
		           			user = "Scheduler";
		        			ScheduleManager manager = ScheduleManager.getInstance();
		        			manager.addJobToScheduler(
		        					new ScriptScheduleJob(jobName, groupName,user, loc),
				        			TriggerUtils.getTrigger(startCalendar,null,cronString),
				        			new ScheduleBean(
				        					className, 
				        					groupName,
				        					displayName + " at " +instCreateDate,
				        					jobName,
				        					description,
				        					cronString,
				        					sDate,
				        					eDate,
				        					status,
				        					user,
				        					scope,
				        					createBy,
				        					modifiedBy,
				        					categoryId,
				        					cronType
				        			)
		
			        			);
	        			
	        			} catch(SchedulerException e){
		        			// A scheduler failure is logged and returned as the message, although
		        			// the instance and scope rows are already committed.
		        			Debug.write(e, "SchedulerException in createScriptInstance: " + e.toString());
		        			rtnValue = e.getLocalizedMessage();
		        		}
					}

			}
			
		} catch (XError e) {
			 Debug.write(e, "XError: " + e.toString());
			 rtnValue = e.getLocalizedMessage();
		 } catch (SQLException se) {
			 Debug.write(se, "SQLException: " + se.toString());
			 rtnValue = se.getLocalizedMessage();
		 } catch (JSONException je) {
			 rtnValue = je.getLocalizedMessage();
			 Debug.write(ScriptingQueries.class, "SQLException: " + je);
		 } catch (SchedulerException se) {
			 rtnValue = se.getLocalizedMessage();
			 Debug.write(ScriptingQueries.class, "SchedulerException: " + se);
		} finally {
			if (stmt != null) {
				try {
					DBManager.getInstance().closeStatement(stmt);
				} catch (XError e) {
					System.out.println("--- XError:" + e.toString());
				}
			}
		}		

		return rtnValue;
	}	
	
	/**
	 * Inserts an instance, plus one scope row per entry of the "scope" array, on the same
	 * connection and commits once at the end. The ID is the text of Math.random(), e.g.
	 * "0.4817263...". Any error is logged and rethrown.
	 */
	public static String saveInstance(JSONObject obj) throws JSONException,
			SQLException, XError {
		Statement stmt = null;
		String DB_INSTANCE_VIEW = DBManager.DATABASE_OWNER
				+ "SCRIPT_VIEW_INSTANCE_R";
		String DB_SCOPE_VIEW = DBManager.DATABASE_OWNER
				+ "SCRIPT_VIEW_SCOPE_R";
		String instanceID = Double.toString(Math.random());
		String templateId = obj.getString("ID");
		String valueData = obj.getString("PARAM_DATA");
		String INSTANCE_UPDATE_QUERY = "INSERT INTO "
				+ DB_INSTANCE_VIEW
				+ " (INSTANCE_ID, TEMPLATE_ID,  PARAM_DATA) VALUES (?,?,?)";
		String SCOPE_UPDATE_QUERY = "INSERT INTO "+ DB_SCOPE_VIEW + " (TEMPLATE_ID, INSTANCE_ID, OBJ_ID, OBJ_TYPE,OBJ_NAME)"
				+ " VALUES (?,?,?,?,?)";

		String instanceUpdateQuery = INSTANCE_UPDATE_QUERY;
		try {
			Debug.write(ScriptingQueries.class, "Execute script solution query:" + instanceUpdateQuery);
			stmt = DBManager.getInstance().prepareStatement(
					"ccsfdb", instanceUpdateQuery, ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);
			((PreparedStatement) stmt).setString(1, instanceID);
			((PreparedStatement) stmt).setString(2, templateId);
			((PreparedStatement) stmt).setString(3, valueData);
			int updateCount = ((PreparedStatement) stmt).executeUpdate();
			// A count other than one is only logged; the method carries on and still commits.
			if (updateCount != 1)
				m_logger.warning("Update has failed for query '"
						+ instanceUpdateQuery
						+ "'. Expected updates = 1; actual = " + updateCount);

			JSONArray jarray = obj.getJSONArray(JSON_SCOPE);
			PreparedStatement scopeStmt = stmt.getConnection().prepareStatement(SCOPE_UPDATE_QUERY);
			try {
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jobj = (JSONObject) jarray.get(i);
					scopeStmt.setString(1, templateId);
					scopeStmt.setString(2, instanceID);
					scopeStmt.setString(3, jobj.getString(ScriptSolutionScopeMeta.OBJ_ID_FIELD.getColumnName()));
					scopeStmt.setString(4, jobj.getString(ScriptSolutionScopeMeta.OBJ_TYPE_FIELD.getColumnName()));
					scopeStmt.setString(5, jobj.getString(ScriptSolutionScopeMeta.OBJ_NAME_FIELD.getColumnName()));
					updateCount = scopeStmt.executeUpdate();
					if (updateCount != 1)
						m_logger.warning("Update has failed for query '"
								+ SCOPE_UPDATE_QUERY
								+ "'. Expected updates = 1; actual = " + updateCount);
				}
			} finally {
				// The scope statement is closed in its own finally, because the outer finally
				// closes only stmt.
				scopeStmt.close();
			}
			stmt.getConnection().commit();
			DBManager.getInstance().closeStatement(stmt);
		} catch (Exception e) {
			m_logger.warning("Error saving script instance: " + e.getMessage());
			e.printStackTrace();
			// Rethrowing the Exception-typed variable compiles because Java's precise rethrow
			// limits it to the checked types the try block throws.
			throw e;
		} finally {
			if (stmt != null) {
				try {
					DBManager.getInstance().closeStatement(stmt);
				} catch (XError e) {
				}
			}
		}

		return instanceID;
	}

	/**
	 * Reads the joined instance-scope view for one instance ID and builds one ScriptInstance with
	 * one target per row. Rows whose OBJ_TYPE is vrts_appl_grp become BE targets; all others
	 * become HOST targets. File path, file name, parameter data and status are set on every row,
	 * so the last row's values remain. Returns null only when execute reports no result set. No
	 * matching rows give an instance carrying just the ID.
	 */
	public static ScriptInstance getScriptInstance(String instanceID)
			throws XError, SQLException {
		String query = "select * from HABDBSYNC.SCRIPT_VIEW_INSTANCE_SCOPE where INSTANCE_ID=?";
		Statement stmt = DBManager.getInstance().prepareStatement("ccsfdb", query);
		try {
			((PreparedStatement) stmt).setString(1, instanceID);
			boolean pass = ((PreparedStatement) stmt).execute();
			if (!pass)
				return null;
			
			ResultSet set = stmt.getResultSet();
			ScriptInstance instance = new ScriptInstance(instanceID);

			String filePath = null, fileName = null;
			new ArrayList<>();

			while (set.next()) {
				if (filePath == null)
					instance.setFilePath(set.getString("FILE_PATH"));
				if (fileName == null)
					instance.setFileName(set.getString("FILE_NAME"));
				ScriptInstance.TargetType type = "vrts_appl_grp".equals(set
						.getString("OBJ_TYPE")) ? ScriptInstance.TargetType.BE
						: ScriptInstance.TargetType.HOST;
				instance.addTarget(type, set.getString("OBJ_NAME"),
						set.getString("OBJ_ID"));
				instance.setParamData(set.getString("PARAM_DATA"));
				// The STATUS text is mapped to an enum value through
				// ScriptExecutionState.fromString.
				instance.setStatus(ScriptExecutionState.fromString(set
						.getString("STATUS")));
			}

			return instance;
		} finally {
			// The commit sits in its own try, so the statement is closed even when the commit
			// throws. This also runs after the early return of null.
			try {
				stmt.getConnection().commit();
			} finally {
				DBManager.getInstance().closeStatement(stmt);
			}
		}
	}

	/**
	 * Reads the template ID, last execution time and last executor of one instance; with several
	 * rows, the last row's values remain. Any error inside the try is logged and gives null. A
	 * failure to prepare the statement happens before the try and propagates as XError or
	 * SQLException.
	 */
	public static ScriptInstance getScriptInstanceById(String instanceID)
			throws XError, SQLException {

		String query = "select * from HABDBSYNC.SCRIPT_VIEW_INSTANCE_R where INSTANCE_ID=?";
		Statement stmt = DBManager.getInstance().prepareStatement("ccsfdb", query);

		try {
			((PreparedStatement) stmt).setString(1, instanceID);
			boolean pass = ((PreparedStatement) stmt).execute();
			if (!pass)
				return null;

			ResultSet rset = stmt.getResultSet();

			ScriptInstance instance = new ScriptInstance(instanceID);
			while (rset.next()) {
				instance.setScriptTemplateId(rset
						.getString(ScriptInstanceMeta.SCRIPT_TEMPLATE_ID_FIELD
								.getColumnName()));
				instance.setLastExecutedOn(rset
						.getTimestamp(ScriptInstanceMeta.LAST_EXEC_ON_FIELD
								.getColumnName()));
				instance.setLastExecutedBy(rset
						.getString(ScriptInstanceMeta.LAST_EXEC_BY_FIELD
								.getColumnName()));
			}

			return instance;

		} catch (Exception e) {
			m_logger.warning("Error on getScriptInstanceById: "
					+ e.getMessage());
			e.printStackTrace();
			return null;
		} finally {
			if (stmt != null) {
				try {
					DBManager.getInstance()
							.closeStatement(stmt);
				} catch (XError e) {
				}
			}
		}
	}
	

	/**
	 * Positional insert of seven columns: ID, file name, path, NOW(), creator, NOW(), creator. The
	 * creator fills both user columns. Errors are only logged.
	 */
	public static void createScript(Script sObj) {
		Statement stmt = null;
		try {
			String query = "INSERT INTO " + DBManager.DATABASE_OWNER + "SCRIPT_VIEW_R" +
				" VALUES ( ?, ?, ?, NOW(), ?, NOW(), ?)";
			Debug.write(ScriptingQueries.class, "Create script query:" + query);
			stmt = DBManager.getInstance().prepareStatement("ccsfdb", query, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			((PreparedStatement) stmt).setString(1, sObj.getId());
			((PreparedStatement) stmt).setString(2, sObj.getFname());
			((PreparedStatement) stmt).setString(3, sObj.getFpath());
			((PreparedStatement) stmt).setString(4, sObj.getCreatedBy());
			((PreparedStatement) stmt).setString(5, sObj.getCreatedBy());
			
			((PreparedStatement) stmt).executeUpdate();
			stmt.getConnection().commit();
			
		} catch (XError e) {
			 Debug.write(e, "XError: " + e.toString());
		} catch (SQLException se) {
			 Debug.write(se, "SQLException: " + se.toString());
		} finally {
			if (stmt != null) {
				try {
					DBManager.getInstance().closeStatement(stmt);
				} catch (XError e) {
				}
			}
		}
	}
	
	// check for existing script record in database
	public static boolean isExistingScript(String name, String path, Script script) {
		// Matches file name and path together. On exactly one match, the row's ID is copied into
		// the given script, which must not be null, and true is returned. Several matches are
		// logged and give false, like no match.
		String whereClause =
			ScriptMeta.FNAME_FIELD.getColumnName() + "='" + quoteLiteral(name) + "'" + " and " +
			ScriptMeta.FPATH_FIELD.getColumnName() + "='" + quoteLiteral(path) + "'";
		String query = ScriptingQueries.getScripts(
			null,
			whereClause,
			null
		);
		boolean result = false;
		List<Script> scripts = ObjectFactory.getInstance().getObjects( 
		    Script.class, query, null);
		if (scripts.size() == 1) {
			result = true;
			// set script ID
			script.setId(scripts.get(0).getId());
		} else if (scripts.size() > 1) {
			m_logger.warning("more than one record found in database for script " + path + ":" + name);
		}
		
		return result;
	}
	
	/**
	 * Rewrites file name, path and updater of the row with the bean's ID and stamps the update
	 * time with NOW(); failures are only logged.
	 */
	public static void updateScript(Script sObj) {
		Statement stmt = null;
		try {
			String query = "UPDATE " + DBManager.DATABASE_OWNER + "SCRIPT_VIEW_R" +
				" SET " + ScriptMeta.FNAME_FIELD.getColumnName() + "=?" + ", " +
				ScriptMeta.FPATH_FIELD.getColumnName() + "=?" + ", " +
				ScriptMeta.UPDATED_BY_FIELD.getColumnName() + "=?" + ", " +
				ScriptMeta.UPDATED_ON_FIELD.getColumnName() + "= NOW()" +
				" WHERE " + ScriptMeta.ID_FIELD.getColumnName() + "=?";
			Debug.write(ScriptingQueries.class, "Update script query:" + query);
			stmt = DBManager.getInstance().prepareStatement("ccsfdb", query);
			((PreparedStatement) stmt).setString(1, sObj.getFname());
			((PreparedStatement) stmt).setString(2, sObj.getFpath());
			((PreparedStatement) stmt).setString(3, sObj.getUpdatedBy());
			((PreparedStatement) stmt).setString(4, sObj.getId());
			
			((PreparedStatement) stmt).executeUpdate();
			stmt.getConnection().commit();
			
		} catch (XError e) {
			 Debug.write(e, "XError: " + e.toString());
		} catch (SQLException se) {
			 Debug.write(se, "SQLException: " + se.toString());
		} finally {
			if (stmt != null) {
				try {
					DBManager.getInstance().closeStatement(stmt);
				} catch (XError e) {
				}
			}
		}
	}
	
	/**
	 * Deletes all given scripts in one statement with one bound placeholder per ID, e.g. two
	 * scripts give "IN (?,?)". Returns true when the delete and commit both succeed, whatever the
	 * row count. Errors are logged and give false.
	 */
	public static boolean deleteScripts(List<Script> sObjs) {
		boolean retVal = false;
    	String idList = null;
		
		for (int i=0;i<sObjs.size();i++) {
			if (i == 0) {
				idList = "("; 
			} else {
				idList += ",";
			}
			idList += "?";
		}
		if (idList != null) {
			idList += ")";
		}

		Statement stmt = null;
		try {
			String query = "DELETE FROM " + "SCRIPT_VIEW_R" +
				" WHERE " + ScriptMeta.ID_FIELD.getColumnName() + " IN " + idList;
			Debug.write(ScriptingQueries.class, query);
			stmt = DBManager.getInstance().prepareStatement("ccsfdb", query);
			for (int i=0;i<sObjs.size();i++) {
				((PreparedStatement) stmt).setString(i + 1, sObjs.get(i).getId());
			}
			
			int ret =((PreparedStatement) stmt).executeUpdate();
			Debug.write(ScriptingQueries.class, "ret: " + ret);
			Debug.write(ScriptingQueries.class, "stmt: " + stmt.toString());
			stmt.getConnection().commit();
			
			retVal = true;
		} catch (XError e) {
			 Debug.write(e, "XError: " + e.toString());
		} catch (SQLException se) {
			 Debug.write(se, "SQLException: " + se.toString());
		} finally {
			if (stmt != null) {
				try {
					DBManager.getInstance().closeStatement(stmt);
				} catch (XError e) {
				}
			}
		}
		
		return retVal;
	}
	
	

	/**
	 * Sets only the status column of one instance, using the literal query from
	 * getUpdateInstanceOverallStatusQuery. A row count other than one is logged, and any exception
	 * is logged and swallowed.
	 */
	public static void setInstanceStatus(String instanceId,
			ScriptExecutionState status) {
		Statement stmt = null;
		try {
			stmt = DBManager.getInstance().createStatement(
					"ccsfdb", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);
			String query = getUpdateInstanceOverallStatusQuery(
					instanceId, status);
			System.out.println("--init instance overall status:" + query);
			int updateCount = stmt.executeUpdate(query);
			if (updateCount != 1)
				m_logger.warning("Update has failed for query '"
						+ query + "'. Expected updates = 1; actual = "
						+ updateCount);
			stmt.getConnection().commit();
		} catch (Exception e) {
			m_logger.warning("Error saving instance status: "
					+ e.getMessage());
			e.printStackTrace();
		} finally {
			if (stmt != null) {
				try {
					DBManager.getInstance()
							.closeStatement(stmt);
				} catch (XError e) {
				}
			}
		}

	}

	/**
	 * Copies the instance's last executor onto its template row in the UI template view, using
	 * getScriptInstanceById to find the template ID. If that lookup gives null, the resulting
	 * exception is logged like any other failure, and nothing is updated.
	 */
	public static void setScriptExecutionStatus(String instanceId) {

		Statement stmt = null;
		try {
			ScriptInstance scriptInstnace = getScriptInstanceById(instanceId);
			String query = "UPDATE " + DBManager.DATABASE_OWNER + "SCRIPT_VIEW_UI_TEMPLATE" +
			" SET " + ScriptSolutionMeta.LAST_EXEC_BY_FIELD.getColumnName() + "=?" +
			" WHERE " + ScriptSolutionMeta.ID_FIELD.getColumnName() + "=?";
			Debug.write(ScriptingQueries.class, "Update script query:" + query);
			stmt = DBManager.getInstance().prepareStatement("ccsfdb", query);
			((PreparedStatement) stmt).setString(1, scriptInstnace.getLastExecutedBy());
			((PreparedStatement) stmt).setString(2, scriptInstnace.getScriptTemplateId());
			
			((PreparedStatement) stmt).executeUpdate();
			stmt.getConnection().commit();

		} catch (Exception e) {
			m_logger.warning("Error on update script execution time: "
					+ e.getMessage());
			e.printStackTrace();
		} finally {
			if (stmt != null) {
				try {
					DBManager.getInstance()
							.closeStatement(stmt);
				} catch (XError e) {
				}
			}
		}

	}
	/**
	 * Status-only form: passes no user and no start time, so only the status column is assigned.
	 */
	public static String getUpdateInstanceOverallStatusQuery(
			String instanceId, ScriptExecutionState status) {
		return getUpdateInstanceOverallStatusQuery(instanceId, null, null, status);
	}
	
	/**
	 * Builds the UPDATE as literal SQL. User and ID go through quoteLiteral, the state value is
	 * inserted as is, and startTime uses Timestamp.toString, which gives the form yyyy-mm-dd
	 * hh:mm:ss.fffffffff. For example, user a'b becomes '...='a''b''. A null or empty user, or a
	 * null time, drops that assignment.
	 */
	private static String getUpdateInstanceOverallStatusQuery(
		String instanceId, String curUser, Timestamp startTime, ScriptExecutionState state
	) {
		String query = "UPDATE " + DBManager.DATABASE_OWNER + "SCRIPT_VIEW_INSTANCE_R" + " SET " +
			ScriptInstanceMeta.STATUS_FIELD.getColumnName() + "='" + state.getValue() + "'";
		if (curUser != null && curUser.length() > 0) {
			query += ", " +
				ScriptInstanceMeta.LAST_EXEC_BY_FIELD.getColumnName() + "='" + quoteLiteral(curUser) + "'";
		}
		if (startTime != null) {
			query += ", " +
				ScriptInstanceMeta.LAST_EXEC_ON_FIELD.getColumnName() + "='" + startTime + "'";
		}
		query += 
			" WHERE " +
			ScriptInstanceMeta.ID_FIELD.getColumnName() + "='" + quoteLiteral(instanceId) + "'";
		
		return query;
	}

	/**
	 * Inserts one RUNNING result row per hostsMap entry, whose key is the host ID and value the
	 * host name, all with the same start time. It then marks the instance RUNNING with curUser and
	 * startTime as the last execution. Everything shares one connection and one commit at the end.
	 * Any exception is logged and swallowed, so the commit is skipped and the caller sees no
	 * error.
	 */
	public static void createResults(String instanceId,
			String curUser, Timestamp startTime, Map<String, String> hostsMap)
			throws XError, SQLException, JSONException {

		// These locals shadow the class constants of the same names; this insert has five columns
		// and no ON EXISTING UPDATE clause.
		String DB_RESULT_VIEW = DBManager.DATABASE_OWNER
				+ "SCRIPT_VIEW_RESULT_R";
		String RESULT_UPDATE_QUERY = "INSERT INTO "
				+ DB_RESULT_VIEW
				+ " (INSTANCE_ID, HOST_ID, STATUS, HOSTNAME, TIME_START ) "
				+ "VALUES (?,?,?,?,?)";

		Statement stmt = null;
		try {
			
			stmt = DBManager.getInstance().createStatement(
					"ccsfdb", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);
			Set<Map.Entry<String, String>> entrySet = hostsMap.entrySet();

			for (Map.Entry<String, String> entry : entrySet) {
				String hostName = entry.getValue();
				String hostId = entry.getKey();

				{
					String updateQuery = RESULT_UPDATE_QUERY;
					System.out.println("--create result query:" + updateQuery);
					// Each host gets a fresh PreparedStatement on the shared connection, closed
					// before its count is checked.
					PreparedStatement resultStmt = stmt.getConnection().prepareStatement(updateQuery);
					int updateCount;
					try {
						resultStmt.setString(1, instanceId);
						resultStmt.setString(2, hostId);
						resultStmt.setString(3, ScriptExecutionState.RUNNING.getValue());
						resultStmt.setString(4, hostName);
						resultStmt.setTimestamp(5, startTime);
						updateCount = resultStmt.executeUpdate();
					} finally {
						resultStmt.close();
					}
					if (updateCount != 1)
						m_logger.warning("Update has failed for query '"
								+ updateQuery
								+ "'. Expected updates = 1; actual = "
								+ updateCount);
				}
			}
			
			{
				String query = getUpdateInstanceOverallStatusQuery(
						instanceId, curUser, startTime, ScriptExecutionState.RUNNING);
				System.out.println("--init instance overall status:" + query);
				int updateCount = stmt.executeUpdate(query);
				if (updateCount != 1)
					m_logger.warning("Update has failed for query '"
							+ query + "'. Expected updates = 1; actual = "
							+ updateCount);
			}
			stmt.getConnection().commit();
		} catch (Exception e) {
			m_logger.warning("Error saving script status: "
					+ e.getMessage());
			e.printStackTrace();
		} finally {
			if (stmt != null) {
				try {
					DBManager.getInstance()
							.closeStatement(stmt);
				} catch (XError e) {
				}
			}
		}

	}

	/**
	 * Upsert of a full result row: nine parameters in the order executeResultUpdate binds them,
	 * updating the row that already exists for the same key.
	 */
	private static final String DB_RESULT_VIEW = DBManager.DATABASE_OWNER+ "SCRIPT_VIEW_RESULT_R";
	private static final String RESULT_UPDATE_QUERY = "INSERT INTO "
			+ DB_RESULT_VIEW
			+ " (INSTANCE_ID, HOST_ID, STATUS, HOSTNAME, STD_OUT, STD_ERR, EXIT_CODE, TIME_START, TIME_FINISH ) "
			+ " ON EXISTING UPDATE "
			+ " VALUES (?,?,?,?,?,?,?,?,?)";
	
	/**
	 * Flags for the private saveResults: STATE_COMPLETE stores COMPLETED, and any other value
	 * stores PENDING.
	 */
	public final static int STATE_COMPLETE = 0;

	public final static int STATE_PENDING = 1;

	/**
	 * Stores several hosts' outputs, one JSON string per host ID, with one finish time taken on
	 * entry for all of them and one commit after the last. A failure on any host is logged, and
	 * the commit is skipped for all. closeStatement is not wrapped here, so an XError from it
	 * leaves the method.
	 */
	public static void saveResults(String instanceId, Timestamp statTime,
			Map<String, String> scriptOutputs)
			throws XError, SQLException, JSONException {
		Timestamp finishTime = new Timestamp(System.currentTimeMillis());
		Statement stmt = null;
		try {
			stmt = DBManager.getInstance().createStatement(
					"ccsfdb", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);
			Set<Map.Entry<String, String>> entrySet = scriptOutputs.entrySet();
			for (Map.Entry<String, String> entry : entrySet) {
				String json = entry.getValue();
				String hostId = entry.getKey();
				saveResults(instanceId, hostId, json, statTime, finishTime,
						stmt, STATE_COMPLETE);
			}
			stmt.getConnection().commit();
		} catch (Exception e) {
			m_logger.warning("Error saving script result: "
					+ e.getMessage());
			e.printStackTrace();
		} finally {
			if (stmt != null) {
				DBManager.getInstance()
						.closeStatement(stmt);
			}
		}

	}

	/**
	 * Single-host form of the map version: one finish time, one upsert, one commit, with errors
	 * logged and swallowed.
	 */
	public static void saveResults(String instanceId, String hostId,
			String json, Timestamp statTime) throws JSONException,
			SQLException, XError {
		Timestamp finishTime = new Timestamp(System.currentTimeMillis());
		Statement stmt = null;
		try {
			stmt = DBManager.getInstance().createStatement(
					"ccsfdb", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);

			saveResults(instanceId, hostId, json, statTime, finishTime, stmt,
					STATE_COMPLETE);
			stmt.getConnection().commit();
		} catch (Exception e) {
			m_logger.warning("Error saving script result: "
					+ e.getMessage());
			e.printStackTrace();
		} finally {
			if (stmt != null) {
				DBManager.getInstance()
						.closeStatement(stmt);
			}
		}

	}

	/**
	 * Upserts the host's row as PENDING with empty output and exit code and the current time as
	 * finish time; errors are logged and swallowed.
	 */
	public static void savePendingStatus(String instanceId, String hostId,
			String hostname, Timestamp statTime) throws JSONException, SQLException, XError {
		Timestamp finishTime = new Timestamp(System.currentTimeMillis());
		Statement stmt = null;
		try {
			stmt = DBManager.getInstance().createStatement(
					"ccsfdb", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);
			
			saveStatus(instanceId, hostId, hostname, statTime, finishTime, stmt, 
					ScriptExecutionState.PENDING.getValue());
			stmt.getConnection().commit();
		} catch (Exception e) {
			m_logger.warning("Error saving script status: "
					+ e.getMessage());
			e.printStackTrace();
		} finally {
			if (stmt != null) {
				DBManager.getInstance()
						.closeStatement(stmt);
			}
		}

	}

	/**
	 * Same as savePendingStatus, but stores FAILED.
	 */
	public static void saveFailedStatus(String instanceId, String hostId,
			String hostname, Timestamp statTime) throws JSONException, SQLException, XError {
		Timestamp finishTime = new Timestamp(System.currentTimeMillis());
		Statement stmt = null;
		try {
			stmt = DBManager.getInstance().createStatement(
					"ccsfdb", ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);
			saveStatus(instanceId, hostId, hostname, statTime, finishTime, stmt, 
					ScriptExecutionState.FAILED.getValue());
			stmt.getConnection().commit();
		} catch (Exception e) {
			m_logger.warning("Error saving script status: "
					+ e.getMessage());
			e.printStackTrace();
		} finally {
			if (stmt != null) {
				DBManager.getInstance()
						.closeStatement(stmt);
			}
		}

	}
	
	/**
	 * Shared by the pending and failed paths: writes the given state string with empty stdout,
	 * stderr and exit code through the upsert, warning when the count differs from one.
	 */
	private static void saveStatus(String instanceId, String hostId,
			String hostname, Timestamp statTime, Timestamp finishTime, 
			Statement stmt, String state) throws JSONException, SQLException {

		String stderr = "";
		String stdout = "";
		String exitcode = "";


		String updateQuery = RESULT_UPDATE_QUERY;
		System.out.println("--after exec update result query:"
				+ updateQuery);
		int updateCount = executeResultUpdate(stmt, instanceId, hostId, state,
				hostname, stdout, stderr, exitcode, statTime, finishTime);

		if (updateCount != 1)
			m_logger.warning("Update has failed for query '"
					+ updateQuery + "'. Expected updates = 1; actual = "
					+ updateCount);

	}

	/**
	 * Reads hostname, stdout, stderr and exitcode from the outer per-host JSON, then parses stdout
	 * itself as JSON; when that has a RESULT block, the script's own values replace the outer
	 * ones. For example, stdout {"RESULT":{"RETURNCODE":512,"RESULT":{"out":"ok","err":"none"}}}
	 * stores exit code "2", stdout "ok" and stderr "none". Stdout that is not a JSON object throws
	 * JSONException to the public caller, which logs it and skips the commit.
	 */
	private static void saveResults(String instanceId, String hostId,
			String json, Timestamp statTime, Timestamp finishTime, 
			Statement stmt, int state) throws JSONException, SQLException {

		JSONObject obj = new JSONObject(json);
		String hostname = "";
		String stderr = "";
		String stdout = "";
		String exitcode = "";
		if (obj.has(JSON_RSLT_HOSTNAME) && obj.getString(JSON_RSLT_HOSTNAME) != null) {
			hostname = obj.getString(JSON_RSLT_HOSTNAME);
		}

		if (obj.has(JSON_RSLT_STDOUT) && obj.getString(JSON_RSLT_STDOUT) != null) {
			stdout = obj.getString(JSON_RSLT_STDOUT);
		}
		if (obj.has(JSON_RSLT_STDERR) && obj.getString(JSON_RSLT_STDERR) != null) {
			stderr = obj.getString(JSON_RSLT_STDERR);
		}
		if (obj.has(JSON_RSLT_EXITCODE) && obj.getString(JSON_RSLT_EXITCODE) != null) {
			exitcode = obj.getString(JSON_RSLT_EXITCODE);
		}
		
		m_logger.fine("xdist stdout: " + stdout);
		m_logger.fine("xdist stderr: " + stderr);
		m_logger.fine("xdist exitcode: " + exitcode);

		if (stdout != null) {
			// the script output itself is a json object with its own result block
			JSONObject scriptOutput = new JSONObject(stdout);

			if (scriptOutput.has(ScriptingQueries.SCRIPT_JSON_RESULT) && scriptOutput.getString(ScriptingQueries.SCRIPT_JSON_RESULT) != null) {

				JSONObject scriptResult = (JSONObject)scriptOutput.get(ScriptingQueries.SCRIPT_JSON_RESULT);

				if (scriptResult.has(ScriptingQueries.SCRIPT_JSON_RETURNCODE) && scriptResult.getString(ScriptingQueries.SCRIPT_JSON_RETURNCODE) != null) {
					int returnCode = scriptResult.getInt(ScriptingQueries.SCRIPT_JSON_RETURNCODE);
					// Shifting right by 8 keeps the bits above the low byte: 512 becomes 2, 255
					// becomes 0.
					exitcode = String.valueOf((returnCode >> 8));
				}
				if (scriptResult.has(ScriptingQueries.SCRIPT_JSON_RESULT) && scriptResult.getString(ScriptingQueries.SCRIPT_JSON_RESULT) != null) {
					JSONObject resultObj = (JSONObject)scriptResult.get(ScriptingQueries.SCRIPT_JSON_RESULT);
					// getString throws JSONException when out or err is missing from the nested
					// block.
					stdout = resultObj.getString(ScriptingQueries.SCRIPT_JSON_OUT);
					stderr = resultObj.getString(ScriptingQueries.SCRIPT_JSON_ERR);
				}
				m_logger.fine("script stdout: " + stdout);
				m_logger.fine("script stderr: " + stderr);
				m_logger.fine("script exitcode: " + exitcode);
			}
		}

        String stateStr = state == STATE_COMPLETE ? ScriptExecutionState.COMPLETED.getValue() : ScriptExecutionState.PENDING.getValue();
		String updateQuery = RESULT_UPDATE_QUERY;
		System.out.println("--after exec update result query:"
				+ updateQuery);
		int updateCount = executeResultUpdate(stmt, instanceId, hostId, stateStr,
				hostname, stdout, stderr, exitcode, statTime, finishTime);

		if (updateCount != 1)
			m_logger.warning("Update has failed for query '"
					+ updateQuery + "'. Expected updates = 1; actual = "
					+ updateCount);

	}
	
	/**
	 * Prepares RESULT_UPDATE_QUERY on the caller's connection, so the row joins the caller's
	 * transaction. It binds the nine values in column order and returns the affected row count.
	 * The prepared statement is closed even when the update throws.
	 */
	private static int executeResultUpdate(Statement stmt, String instanceId, String hostId,
			String state, String hostname, String stdout, String stderr, String exitcode,
			Timestamp statTime, Timestamp finishTime) throws SQLException {
		PreparedStatement pstmt = stmt.getConnection().prepareStatement(RESULT_UPDATE_QUERY);
		try {
			pstmt.setString(1, instanceId);
			pstmt.setString(2, hostId);
			pstmt.setString(3, state);
			pstmt.setString(4, hostname);
			pstmt.setString(5, stdout);
			pstmt.setString(6, stderr);
			pstmt.setString(7, exitcode);
			pstmt.setTimestamp(8, statTime);
			pstmt.setTimestamp(9, finishTime);
			return pstmt.executeUpdate();
		} finally {
			pstmt.close();
		}
	}

	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. a'b becomes
	 * a''b. Null comes back as null, which the callers' string concatenation turns into the text
	 * null.
	 */
	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public static void main(String[] args) {
		System.out.println(44);
	}	
}
