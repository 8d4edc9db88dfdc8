// Stand-in for the management server's class vrts.ob.web.schema.datahandler.SchemaHandlerAdapter: only the members the plug-ins call.

package vrts.ob.web.schema.datahandler;

import java.util.List;
import java.util.Map;
import vrts.ob.common.wizard.IWizardHandler;
import vrts.ob.web.core.Environment;

public class SchemaHandlerAdapter {
    public SchemaHandlerAdapter() {
    }

    public void init() {
    }

    public IWebDataHandler getDataHandler(String text, Map map, Environment env) throws UnknownHostException {
        return null;
    }

    public IWebDataHandler getDataHandler(String text1, String text2, Map map, Environment env) throws UnknownHostException {
        return null;
    }

    public IWizardHandler getWizardHandler(String text, Map map) {
        return null;
    }

    public String getHelpContextId() {
        return null;
    }

    public ISolutionCustomizer getSolutionCustomizer(Environment env, Map map, List list) {
        return null;
    }

    public String getHelpTopicId(String text1, String text2, Environment env) {
        return null;
    }

    public String getHelpTopicId(String text1, String text2) {
        return null;
    }

    public IWebViewHandler getViewHandler(String text, Map map, Environment env, List list) {
        return null;
    }

    public IWebCustomizer getCustomizer(int n, String text) {
        return null;
    }
}
