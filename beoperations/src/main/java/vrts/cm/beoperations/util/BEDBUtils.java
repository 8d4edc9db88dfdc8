/*
 * Runs SQL against the CCSFDB database through DBManager and turns failures into logged warnings
 * plus a fallback value, so callers never see an exception. Each helper creates a
 * scroll-insensitive, read-only statement, executes it and closes it in a finally block. runQuery
 * follows a template pattern: a QueryTask subclass supplies the SQL and fills retObject from the
 * result set or from the exception. The string helpers double single quotes so values can sit
 * inside quoted literals.
 */
package vrts.cm.beoperations.util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.logging.Logger;

import vrts.cm.beoperations.data.provider.BEClusOrderDataImpl;
import vrts.db.pool.dom.DBManager;
import vrts.ob.ci.utils.XError;
import vrts.ob.web.core.utils.SMLogManager;

public class BEDBUtils {
	
	/**
	 * Stays null if getInstance() fails here; runQuery then catches the exception and hands it
	 * to the task's processException.
	 */
	public static DBManager dbManager = null;
	public static Logger m_logger= SMLogManager.getLogger("vrts.ob.ci.utils");
	public static final String CCSFDB= "CCSFDB";
	
	static {
		try {
			dbManager = DBManager.getInstance();
		} catch (XError e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Run a query as an update.
	 * @param query
	 * @return true if at least one row was updated
	 */
	public static boolean executeUpate(String query)
	{
		Statement stmt = null;
		try {
			stmt = createStatement();
			stmt.execute(query);
			return stmt.getUpdateCount() > 0;
		} catch (Exception e) {
			BEClusOrderDataImpl.m_logger.warning("Query failed: " + query + e.getMessage());
			e.printStackTrace();
			return false;
		} finally {
			if (stmt != null) {
				try {
					DBManager.getInstance().closeStatement(stmt);
				} catch (XError e1) {
				}
			}
		}
	}
	/**
	 * Returns the ID from the first matching row. It returns null when no row matches or the query
	 * fails. The name is escaped first, so a'b is sent as a''b.
	 */
	public static String getHostIdForName(String domainController) {
		Statement stmt = null;
		String query = "select ID from HABDBSYNC.SF_VIEW_HOST_R where NAME='" + escapeQuotes(domainController) + "'";
		try {
			stmt = createStatement();
			stmt.execute(query);
			ResultSet result = stmt.getResultSet();
			if (result.next()) {
				return getStringFromSet(result, "ID");
			}
			return null;
		} catch (Exception e) {
			BEClusOrderDataImpl.m_logger.warning("Query failed: " + query + e.getMessage());
			e.printStackTrace();
			return null;
		} finally {
			if (stmt != null) {
				try {
					DBManager.getInstance().closeStatement(stmt);
				} catch (XError e1) {
				}
			}
		}
	}

	public static String getStringFromSet(ResultSet result, String columnName) {
		return getStringFromSet(result, columnName, null);
	}
	
	/**
	 * The default is used only when getString throws. A SQL NULL column comes back as null, not as
	 * the default.
	 */
	public static String getStringFromSet(ResultSet result, String columnName, String defaultValue ) {
		try {
			return result.getString(columnName);
		} catch (SQLException e) {
			BEClusOrderDataImpl.m_logger.warning("Could not get value of column: " + columnName + " due to " + e.getMessage());
		}
		return defaultValue;
	}


	public static Statement createStatement() throws XError {
		Statement stmt;
		stmt = DBManager.getInstance().createStatement("CCSFDB", ResultSet.TYPE_SCROLL_INSENSITIVE,
				ResultSet.CONCUR_READ_ONLY);
		return stmt;
	}

	/**
	 * Doubles single quotes so the value can be placed inside a quoted SQL literal.
	 */
	static String escapeQuotes(String value) {
		// A null value stays null. "it's" becomes "it''s".
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Generates a string to be used in a "in" clause.
	 * @param grpIds
	 * @return the quoted, comma separated ids in parentheses
	 */
	public static String getInClause(Collection<String> grpIds) {
		// The flag is true only before the first element, so commas go between items only. For
		// ["a","b"] the result is ('a','b'), and an empty collection gives ().
		StringBuffer bf = new StringBuffer("(");
		boolean started = true;
		for (String eachId : grpIds) {
			if (!started) {
				bf.append(",");
			}
			started = false;
			bf.append("'" + escapeQuotes(eachId) + "'");
		}
		bf.append(")");
		return bf.toString();
	}
	/**
	 * Subclasses set retObject in either callback, and runQuery returns it whichever path ran. If
	 * a callback leaves it untouched, the caller gets null.
	 */
	public static abstract class QueryTask<T> {
	
		protected T retObject = null;
		private String query = null;

		public QueryTask(String query) {
			this.query = query;
		}

		public abstract void processResultSet(ResultSet resultSet) throws SQLException;
		public abstract void processException(Throwable e);

		public String getQuery() {
			return query;
		}
	}
	/**
	 * Execute a query on the CCSFDB and return the object
	 * @param task
	 * @return object
	 */
	public static <T> T runQuery(QueryTask<T> task) {
		Statement stmt = null;
		String query= task.getQuery();
		try {
			// Unlike the other helpers, this uses the dbManager captured during class
			// initialisation rather than calling getInstance.
			stmt = dbManager.createStatement(CCSFDB, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// execute returns false for updates or empty outcomes. In that case processResultSet
			// receives null, so implementations must handle a null argument.
			if (stmt.execute(query)) {
				ResultSet rs = stmt.getResultSet();
				task.processResultSet(rs);
			}
			else
			{
				task.processResultSet(null);
			}
			return task.retObject;
		} catch (Exception e) {
			m_logger.warning("Could not run query:" + query + ":" + e.getMessage());
			e.printStackTrace();
			// After logging, the task sees the exception, and the caller receives whatever
			// processException left in retObject.
			task.processException(e);
			return task.retObject;
		} finally {
			if (stmt != null) {
				try {
					DBManager.getInstance().closeStatement(stmt);
				} catch (XError e1) {
				}
			}
		}
	}
}
