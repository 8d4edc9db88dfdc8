// Stand-in for the management server's class vrts.mgmt.shared.table.TableModelUtils: only the members the plug-ins call.

package vrts.mgmt.shared.table;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class TableModelUtils {
    public static void addTableToSession(HttpSession httpSession, String text, TableModelImpl tableModelImpl) {
        throw new UnsupportedOperationException("stand-in: TableModelUtils.addTableToSession not written yet");
    }

    public static TableModelImpl getTableFromSession(HttpSession httpSession, String text1, String text2) {
        throw new UnsupportedOperationException("stand-in: TableModelUtils.getTableFromSession not written yet");
    }

    public static void getTablePage(HttpServletRequest request, HttpServletResponse response, TableModelImpl tableModelImpl) {
        throw new UnsupportedOperationException("stand-in: TableModelUtils.getTablePage not written yet");
    }
}
