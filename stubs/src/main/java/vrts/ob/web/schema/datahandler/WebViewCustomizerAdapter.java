// Stand-in for the management server's class vrts.ob.web.schema.datahandler.WebViewCustomizerAdapter: only the members the plug-ins call.

package vrts.ob.web.schema.datahandler;

import java.util.List;
import java.util.Map;
import vrts.ob.web.core.Environment;
import vrts.ob.web.view.DetailPageInfo;

public class WebViewCustomizerAdapter implements IWebCustomizer {
    public WebViewCustomizerAdapter() {
    }

    public void updateInfoForDetailPage(DetailPageInfo detailPageInfo, Map map, List list, Environment env) {
    }

    public boolean hidePageTitle(Environment env, String text) {
        return false;
    }

    public void updateComponentsForDetailPage(String text1, String text2, List list, Map map, Environment env) {
    }
}
