// Stand-in for the management server's class vrts.cm.utils.server.VCSImageUtils: the icon of a service group.
package vrts.cm.utils.server;

import vrts.cm.data.bean.server.ServiceGroup;
import vrts.ob.web.utils.WebString;

public class VCSImageUtils {
    /** An img tag (single-quoted attributes) of the group icon, titled with the state and flags. */
    public static WebString getServiceGroupIconString(int state, String scope, boolean frozen, boolean autodisabled, String ctxPath) {
        ServiceGroup sg = new ServiceGroup();
        sg.setState(state);
        String title = ("global".equalsIgnoreCase(scope) ? "Global, " : "") + sg.getDisplayState() + (frozen ? ", frozen" : "")
                + (autodisabled ? ", autodisabled" : "");
        return new WebString("<img src='" + ctxPath + "/images/servicegroup.gif' alt='" + title + "' title='" + title + "'>");
    }
}
