/*
 * Records start and stop business-entity operations as rows in the SF_VIEW_TASK_R table and
 * updates those rows as the operation proceeds. The add methods create a row with a fixed name,
 * state RUNNING, the configured controller as source and the entity as target. updateTasksInfo,
 * markTaskFinish and markTaskFailed later change the same row by task ID, so the row must be
 * inserted first, because an UPDATE that matches no ID changes nothing. Each database helper
 * builds its SQL by concatenating values escaped with BEDBUtils.escapeQuotes. It runs the SQL on
 * the "ccsfdb" connection, commits, closes the statement in finally, and reports an SQLException
 * or XError only through Debug and a false result.
 */
package vrts.cm.beoperations.util;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.json.JSONArray;

import vrts.cm.common.SFMResolveConf;
import vrts.cm.data.bean.notification.TaskBean;
import vrts.cm.data.metadata.TaskMeta;
import vrts.cm.data.query.TaskQueries;
import vrts.db.pool.dom.DBManager;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.XError;

public class BETaskUtils {

	/**
	 * for beginning of 'start business entity' operation
	 * 
	 * @param taskID
	 * @param userName
	 * @param entityId
	 */
	public static void addBEStartTask(String taskID, String userName, String entityId) {
		TaskBean taskBean = new TaskBean();
		taskBean.setId(taskID);
		taskBean.setName("Start business entity");
		taskBean.setState("RUNNING");
		taskBean.setSource(getCentralServerName());
		taskBean.setTarget(entityId);
		taskBean.setUser(userName);
		TaskQueries.addTask(taskBean);
	}

	/**
	 * for beginning of 'stop business entity' operation
	 * 
	 * @param taskID
	 * @param userName
	 * @param entityId
	 */
	public static void addBEStopTask(String taskID, String userName, String entityId) {
		TaskBean taskBean = new TaskBean();
		taskBean.setId(taskID);
		taskBean.setName("Stop business entity");
		taskBean.setState("RUNNING");
		taskBean.setSource(getCentralServerName());
		taskBean.setTarget(entityId);
		taskBean.setUser(userName);
		addTask(taskBean);
	}

	/**
	 * Marks the task as finished without error.
	 * 
	 * @param id
	 */
	public static void markTaskFinish(String id) {
		TaskBean taskBean = new TaskBean();
		taskBean.setId(id);
		taskBean.setState("FINISHED");
		taskBean.setError("0");
		updateTask(taskBean);
	}

	/**
	 * Marks the task as failed.
	 * 
	 * @param id
	 */
	public static void markTaskFailed(String id) {
		TaskBean taskBean = new TaskBean();
		taskBean.setId(id);
		taskBean.setState("FAILED");
		taskBean.setError("1");
		updateTask(taskBean);
	}

	/**
	 * utility method for task specific data
	 * 
	 * @param taskID
	 * @param commandArray
	 * @param outputArray
	 * @param exitStatusArray
	 */
	public static void updateTasksInfo(String taskID, JSONArray commandArray, JSONArray outputArray,
			JSONArray exitStatusArray) {
		TaskBean taskBean = new TaskBean();
		taskBean.setId(taskID);
		taskBean.setCommand(commandArray.toString());
		taskBean.setOutput(outputArray.toString());
		taskBean.setExitStatus(exitStatusArray.toString());
		updateCommandInfo(taskBean);
	}

	/**
	 * Returns the central server name.
	 * 
	 * @return
	 */
	private static String getCentralServerName() {
		return (String) SFMResolveConf.getSFMResolveConf().get("controller");
	}

	/**
	 * Updates command related info.
	 * 
	 * @param taskBean
	 * @return true if the update succeeded
	 */
	public static boolean updateCommandInfo(TaskBean taskBean) {
		boolean result = false;
		Statement stmt = null;
		String sqlQuery = null;

		sqlQuery = new StringBuilder().append("UPDATE ").append(DBManager.DATABASE_OWNER).append("SF_VIEW_TASK_R")
				.append(" SET ").append(" COMMAND_EXECUTED").append("='").append(BEDBUtils.escapeQuotes(taskBean.getCommand()))
				.append("', ").append(TaskMeta.EXIT_STATUS_FIELD.getColumnName()).append("='").append(BEDBUtils.escapeQuotes(taskBean.getExitStatus()))
				.append("', ").append(TaskMeta.OUTPUT_FIELD.getColumnName()).append("='").append(BEDBUtils.escapeQuotes(taskBean.getOutput()))
				.append("' WHERE ").append(TaskMeta.ID_FIELD.getColumnName()).append("='").append(BEDBUtils.escapeQuotes(taskBean.getId()))
				.append("'").toString();

		// The SQL is complete text with no parameters, so the prepared statement runs it exactly
		// as built.
		try {
			stmt = DBManager.getInstance().prepareStatement("ccsfdb", sqlQuery,
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);// we
																				// do
																				// not
																				// need
																				// to
																				// get
																				// previous
																				// values
																				// so
																				// updatable
																				// is
																				// not
																				// required
			((PreparedStatement) stmt).executeUpdate();
			// Commits on the named connection. Where that connection is not in auto-commit mode,
			// the update would not persist without this call. The result is true even if no row
			// matched the ID.
			DBManager.getInstance().getConnection("ccsfdb").commit();
			result = true;
		} catch (SQLException sqlEx) {
			Debug.write(TaskQueries.class, "Failed to update command info for task: " + taskBean.getId() + " Exception: "
					+ sqlEx.getMessage());
		} catch (XError xerror) {
			Debug.write(TaskQueries.class, "Failed to update command info for task: " + taskBean.getId() + " Exception: "
					+ xerror.getMessage());
		} finally {
			// Closing runs even after a failed execute. A close failure is only logged and does
			// not change the returned result.
			if (stmt != null) {
				try {
					DBManager.getInstance().closeStatement(stmt);
				} catch (XError ex) {
					Debug.write(TaskQueries.class, "Failed to update command info for task");
				}
			}
		}

		return result;
	}

	/**
	 * Changes the task status.
	 * 
	 * @param taskBean
	 * @return true if the update succeeded
	 */
	private static boolean updateTask(TaskBean taskBean) {
		boolean result = false;
		Statement stmt = null;
		String sqlQuery = null;
		sqlQuery = new StringBuilder().append("UPDATE ").append(DBManager.DATABASE_OWNER).append("SF_VIEW_TASK_R")
				.append(" SET ").append(TaskMeta.STATE_FIELD.getColumnName()).append("='")
				.append(BEDBUtils.escapeQuotes(taskBean.getState())).append("', ").append(TaskMeta.ERROR_FIELD.getColumnName())
				.append("='").append(BEDBUtils.escapeQuotes(taskBean.getError())).append("' WHERE ")
				.append(TaskMeta.ID_FIELD.getColumnName()).append("='").append(BEDBUtils.escapeQuotes(taskBean.getId())).append("'")
				.toString();

		try {
			stmt = DBManager.getInstance().prepareStatement(
					"ccsfdb",sqlQuery,
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);// we
																				// do
																				// not
																				// need
																				// to
																				// get
																				// previous
																				// values
																				// so
																				// updatable
																				// is
																				// not
																				// required
			((PreparedStatement) stmt).executeUpdate();
			DBManager.getInstance().getConnection("ccsfdb").commit();
			result = true;
		} catch (SQLException sqlEx) {
			Debug.write(TaskQueries.class, "Failed to update status for task: " + taskBean.getId() + " Exception: "
					+ sqlEx.getMessage());
		} catch (XError xerror) {
			Debug.write(TaskQueries.class, "Failed to update status for task: " + taskBean.getId() + " Exception: "
					+ xerror.getMessage());
		} finally {
			if (stmt != null) {
				try {
					DBManager.getInstance().closeStatement(stmt);
				} catch (XError ex) {
					Debug.write(TaskQueries.class, "Failed to update status for task");
				}
			}
		}
		return result;
	}

	/**
	 * Inserts seven columns, and error, command and output are left for the update methods. The
	 * display-name column gets hand-built text of the form {"Name":"<name>"}, so "Stop business
	 * entity" becomes {"Name":"Stop business entity"}. The method returns true only after both
	 * execute and commit succeed.
	 */
	public static boolean addTask(TaskBean taskBean) {
		boolean result = false;
		Statement stmt = null;
		String sqlQuery = null;

		try {
			sqlQuery = new StringBuilder().append("INSERT INTO ").append(DBManager.DATABASE_OWNER)
					.append("SF_VIEW_TASK_R").append("(").append(TaskMeta.ID_FIELD.getColumnName()).append(",")
					.append(TaskMeta.NAME_FIELD.getColumnName()).append(",")
					.append(TaskMeta.STATE_FIELD.getColumnName()).append(",")
					.append(TaskMeta.TARGET_FIELD.getColumnName()).append(",")
					.append(TaskMeta.SOURCE_FIELD.getColumnName()).append(",")
					.append(TaskMeta.DISPLAY_NAME_FIELD.getColumnName()).append(",")
					.append(TaskMeta.USER_FIELD.getColumnName()).append(") VALUES('").append(BEDBUtils.escapeQuotes(taskBean.getId())).append("','")
					.append(BEDBUtils.escapeQuotes(taskBean.getName())).append("','").append(BEDBUtils.escapeQuotes(taskBean.getState())).append("','")
					.append(BEDBUtils.escapeQuotes(taskBean.getTarget())).append("','").append(BEDBUtils.escapeQuotes(taskBean.getSource())).append("','")
					.append("{\"Name\":\"").append(BEDBUtils.escapeQuotes(taskBean.getName())).append("\"").append(
							"}")
					.append("','").append(BEDBUtils.escapeQuotes(taskBean.getUser())).append("')")
					.toString();

			stmt = DBManager.getInstance().prepareStatement("ccsfdb", sqlQuery,
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);// we
																				// do
																				// not
																				// need
																				// to
																				// get
																				// previous
																				// values
																				// so
																				// updatable
																				// is
																				// not
																				// required
			((PreparedStatement) stmt).execute();
			// Commits explicitly on the "ccsfdb" connection, the same as the update helpers, so
			// the inserted row becomes visible to later updates by ID.
			DBManager.getInstance().getConnection("ccsfdb").commit();
			result = true;
		} catch (SQLException sqlEx) {
			Debug.write(TaskQueries.class, "Failed to close the statement for insert task" + sqlEx.getMessage());

		} catch (XError xerror) {
			Debug.write(TaskQueries.class, "Failed to close the statement for insert task"
					+ xerror.getMessage());
		} finally {
			if (stmt != null) {
				try {
					DBManager.getInstance().closeStatement(stmt);
				} catch (XError ex) {
					Debug.write(TaskQueries.class, "Failed to close the statement for insert task"
							+ ex.getErrorDescription());

				}
			}
		}

		return result;
	}

}
