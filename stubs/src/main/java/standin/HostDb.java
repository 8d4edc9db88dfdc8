// Part of the management server stand-in: small helpers for the host stand-ins' own queries on the host database
// (values always as parameters).
package standin;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import vrts.db.pool.dom.DBManager;

public final class HostDb {
    private HostDb() {
    }

    /** The rows of a query, each as an array of its column values as text (SQL NULL as null). */
    public static List<String[]> rows(String sql, Object... params) {
        List<String[]> rows = new ArrayList<String[]>();
        try (PreparedStatement ps = DBManager.getInstance().prepareStatement("", sql)) {
            for (int i = 0; i < params.length; i++)
                ps.setObject(i + 1, params[i]);
            ResultSet rs = ps.executeQuery();
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                String[] row = new String[n];
                for (int i = 0; i < n; i++)
                    row[i] = rs.getString(i + 1);
                rows.add(row);
            }
        } catch (Exception e) {
            throw new IllegalStateException(sql + ": " + e, e);
        }
        return rows;
    }

    /** The first column of a query's rows. */
    public static List<String> column(String sql, Object... params) {
        List<String> values = new ArrayList<String>();
        for (String[] row : rows(sql, params))
            values.add(row[0]);
        return values;
    }

    public static int update(String sql, Object... params) {
        try (PreparedStatement ps = DBManager.getInstance().prepareStatement("", sql)) {
            for (int i = 0; i < params.length; i++)
                ps.setObject(i + 1, params[i]);
            return ps.executeUpdate();
        } catch (Exception e) {
            throw new IllegalStateException(sql + ": " + e, e);
        }
    }

    /** "(?,?,?)" for an IN list of n values (n > 0). */
    public static String in(int n) {
        StringBuilder s = new StringBuilder("(");
        for (int i = 0; i < n; i++)
            s.append(i == 0 ? "?" : ",?");
        return s.append(')').toString();
    }
}
