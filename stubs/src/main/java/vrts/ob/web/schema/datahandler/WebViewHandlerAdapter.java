// Stand-in for the management server's class vrts.ob.web.schema.datahandler.WebViewHandlerAdapter: only the members the plug-ins call.

package vrts.ob.web.schema.datahandler;

import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import vrts.ob.web.core.Environment;

public class WebViewHandlerAdapter implements IWebViewHandler {
    public WebViewHandlerAdapter() {
    }

    public String getLeftPaneJSP(String text, Map map, Environment env, HttpServletRequest request, HttpServletResponse response) {
        return null;
    }

    public Map getLeftPaneJSPAttributes(String text, Map map, Environment env, HttpServletRequest request, HttpServletResponse response) {
        return null;
    }
}
