// Stand-in for the management server's class vrts.ob.web.schema.datahandler.HTMLWebDataHandlerAdapter: only the members the plug-ins call.

package vrts.ob.web.schema.datahandler;

import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import vrts.ob.web.core.Environment;

public class HTMLWebDataHandlerAdapter implements IHTMLWebDataHandler {
    public HTMLWebDataHandlerAdapter() {
    }

    public String getJSPForComponent(String text, Map map, Environment env, HttpServletRequest request, HttpServletResponse response) {
        return null;
    }
}
