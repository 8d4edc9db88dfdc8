// Stand-in for the management server's class vrts.ob.web.schema.datahandler.WebViewComponentCustomizerAdapter: only the members the plug-ins call.

package vrts.ob.web.schema.datahandler;

import java.util.List;
import java.util.Map;
import vrts.ob.web.core.Environment;

public class WebViewComponentCustomizerAdapter implements IWebCustomizer {
    public WebViewComponentCustomizerAdapter() {
    }

    public void updatePropertiesForViewComponent(String text, List list1, List list2, Map map, List list3, Environment env) {
    }
}
