// Stand-in for the management server's class vrts.ob.web.view.DetailPageInfo: only the members the plug-ins call.

package vrts.ob.web.view;

import vrts.ob.web.utils.WebString;

public class DetailPageInfo {
    private WebString pageIcon;
    private String pageName;
    private String pageTitle;

    public void setPageIcon(WebString pageIcon) {
        this.pageIcon = pageIcon;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getPageTitle() {
        return pageTitle;
    }
}
