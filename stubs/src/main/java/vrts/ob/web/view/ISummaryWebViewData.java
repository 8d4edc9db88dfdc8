// Stand-in for the management server's class vrts.ob.web.view.ISummaryWebViewData: only the members the plug-ins call.

package vrts.ob.web.view;

import java.util.List;

public interface ISummaryWebViewData {
    List getValue();
}
