// Stand-in for the management server's class vrts.db.pool.dom.DBManager: the host database's connections, on H2.
// Each thread keeps one connection (auto-commit on); every statement goes through standin.SqlDialect.
package vrts.db.pool.dom;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import standin.Settings;
import standin.SqlDialect;
import vrts.ob.ci.utils.XError;

public class DBManager {
    /** Owner of the host's tables and views, spliced before their names in the SQL. */
    public static final String DATABASE_OWNER = "HABDBSYNC.";

    private static final DBManager instance = new DBManager();
    private final ThreadLocal<Connection> connections = new ThreadLocal<Connection>();

    public static DBManager getInstance() throws XError {
        return instance;
    }

    public Connection getConnection(String dbName) throws SQLException, XError {
        Connection con = connections.get();
        if (con == null || con.isClosed()) {
            con = SqlDialect.wrap(DriverManager.getConnection(Settings.DB_URL, "sa", ""));
            connections.set(con);
        }
        return con;
    }

    public Statement createStatement(String dbName, int resultSetType, int concurrency) throws XError {
        try {
            return getConnection(dbName).createStatement(resultSetType, concurrency);
        } catch (SQLException e) {
            throw new XError(e.getMessage());
        }
    }

    public PreparedStatement prepareStatement(String dbName, String sql) throws SQLException, XError {
        return getConnection(dbName).prepareStatement(sql);
    }

    public PreparedStatement prepareStatement(String dbName, String sql, int resultSetType, int concurrency) throws XError {
        try {
            return getConnection(dbName).prepareStatement(sql, resultSetType, concurrency);
        } catch (SQLException e) {
            throw new XError(e.getMessage());
        }
    }

    public void closeStatement(Statement stmt) throws XError {
        try {
            if (stmt != null)
                stmt.close();
        } catch (SQLException e) {
            throw new XError(e.getMessage());
        }
    }
}
