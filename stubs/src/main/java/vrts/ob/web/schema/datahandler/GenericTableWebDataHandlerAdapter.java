// Stand-in for the management server's class vrts.ob.web.schema.datahandler.GenericTableWebDataHandlerAdapter: only the members the plug-ins call.

package vrts.ob.web.schema.datahandler;

import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import vrts.mgmt.shared.table.dataprovider.ITableDataProvider;
import vrts.ob.web.core.Environment;

public class GenericTableWebDataHandlerAdapter implements IWebDataHandler {
    public GenericTableWebDataHandlerAdapter() {
    }

    public ITableDataProvider getDataProviderForComponent(String text, List list, Map map, Environment env, HttpServletRequest request, int n) {
        return null;
    }
}
