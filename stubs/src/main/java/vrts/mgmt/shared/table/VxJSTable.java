// Stand-in for the management server's class vrts.mgmt.shared.table.VxJSTable: only the members the plug-ins call.

package vrts.mgmt.shared.table;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

public class VxJSTable {
    public VxJSTable(TableModelImpl tableModelImpl, PageContext pageContext) {
    }

    public VxJSTable(TableModelImpl tableModelImpl, HttpServletRequest request, HttpServletResponse response) {
    }

    public String printTable(boolean flag) {
        throw new UnsupportedOperationException("stand-in: VxJSTable.printTable not written yet");
    }
}
