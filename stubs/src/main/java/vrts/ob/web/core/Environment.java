// Stand-in for the management server's class vrts.ob.web.core.Environment: one per HTTP session (session attribute
// "Environment"), made by standin.HostServlet on the session's first request; holds the current request, the user and
// named attributes ("SFMUSERINFO" -> SFMUserInfo).
package vrts.ob.web.core;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import vrts.cm.common.SFMUserInfo;
import vrts.ob.common.utils.CommonEnvironment;

public class Environment extends CommonEnvironment {
    private final Map<String, Object> attributes = new HashMap<String, Object>();
    private final String user;
    private final String sessionId;
    private HttpServletRequest request;
    private HashMap parentWindowParamMap = new HashMap();

    public Environment(SFMUserInfo userInfo, String sessionId) {
        this.user = userInfo.getName();
        this.sessionId = sessionId;
        attributes.put("SFMUSERINFO", userInfo);
    }

    public String getAppContextPath() {
        return request == null ? "/sm" : request.getContextPath();
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    public String getCurrentUser() {
        return user;
    }

    /** The request parameters of the window that opened the current action or wizard (String[] values). */
    public HashMap getParentWindowParamMap() {
        return parentWindowParamMap;
    }

    public void setParentWindowParamMap(Map params) {
        parentWindowParamMap = new HashMap(params);
    }

    /** The console's profile (skin) name. */
    public String getProfile() {
        return "default";
    }

    public HttpServletRequest getRequestObject() {
        return request;
    }

    /** The current request. The locale stays en_US whatever the browser asks: the host's views hold rows in en_US only. */
    public void setRequestObject(HttpServletRequest request) {
        this.request = request;
    }

    public String getSessionId() {
        return sessionId;
    }

    /** Whether the console's header shows the server it is connected to: nothing to show here. */
    public void showConnectedTo(boolean show) {
    }
}
