// Stand-in for the management server's class vrts.mgmt.shared.table.TableModelUtils: table models kept in the HTTP
// session (attribute key -> table id -> model) so that later requests (AJAX refreshes) find them, and a table's page.
package vrts.mgmt.shared.table;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class TableModelUtils {
    public static void addTableToSession(HttpSession session, String key, TableModelImpl model) {
        tables(session, key).put(model.getTableId(), model);
    }

    public static TableModelImpl getTableFromSession(HttpSession session, String key, String tableId) {
        return tables(session, key).get(tableId);
    }

    /** Answers the request with the table's HTML. */
    public static void getTablePage(HttpServletRequest request, HttpServletResponse response, TableModelImpl model) {
        try {
            response.setContentType("text/html;charset=UTF-8");
            response.getWriter().write(new VxJSTable(model, request, response).printTable(true));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized Map<String, TableModelImpl> tables(HttpSession session, String key) {
        Map<String, TableModelImpl> tables = (Map<String, TableModelImpl>) session.getAttribute(key);
        if (tables == null) {
            tables = new HashMap<String, TableModelImpl>();
            session.setAttribute(key, tables);
        }
        return tables;
    }
}
