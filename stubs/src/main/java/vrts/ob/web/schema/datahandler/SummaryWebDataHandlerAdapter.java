// Stand-in for the management server's class vrts.ob.web.schema.datahandler.SummaryWebDataHandlerAdapter: only the members the plug-ins call.

package vrts.ob.web.schema.datahandler;

import java.util.List;
import java.util.Map;
import java.util.Set;
import vrts.ob.web.core.Environment;
import vrts.ob.web.view.ISummaryWebViewData;

public class SummaryWebDataHandlerAdapter implements IWebDataHandler {
    public SummaryWebDataHandlerAdapter() {
    }

    public void updateSummaryDataForComponent(String text, List list, Set set, ISummaryWebViewData summaryWebViewData, Map map, Environment env) {
    }
}
