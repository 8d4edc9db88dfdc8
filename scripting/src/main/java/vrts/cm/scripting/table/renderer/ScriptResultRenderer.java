/*
 * Builds table cells for script results: each static method turns one ScriptResult field into a
 * TableCellData of shown and original text. Output, error, exit code and user fall back to the
 * literal "Unknown" when null. Output and error pass through escapeHtml before display, and the
 * host and details cells build links from request parameters and the context path. The methods
 * keep no state.
 */
package vrts.cm.scripting.table.renderer;

import java.text.DateFormat;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONException;
import org.json.JSONObject;

import vrts.cm.scripting.table.bean.ScriptResult;
import vrts.cm.utils.IconFactory;
import vrts.ob.web.core.Environment;
import vrts.ob.web.utils.DateUtility;
import vrts.ob.web.utils.TypeUtility;
import vrts.ob.web.utils.WebString;
import vrts.ob.web.view.TableCellData;

public class ScriptResultRenderer {
    
    /**
     * Escaping must come before newline conversion. In the other order the inserted <br> tags
     * would themselves be escaped to &lt;br&gt;. Both shown and original text hold the HTML form.
     */
    public static TableCellData getStandardOutput(ScriptResult pt, Environment env) {
        String val = pt.getStandardOutput();
        if (val == null) {
            val = "Unknown";
        }
        
        val = escapeHtml(val).replace("\n", "<br>");
        
        return new TableCellData(val, val);
    }
    
    /**
     * Unlike standard output, line breaks are escaped but not turned into <br>.
     */
    public static TableCellData getStandardError(ScriptResult pt, Environment env) {
        String val = pt.getStandardError();
        if (val == null) {
            val = "Unknown";
        }
        val = escapeHtml(val);
        return new TableCellData(val, val);
    }

    /**
     * Escapes in a single pass, so the & inside an entity it has just written is never escaped
     * again; for example a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. The argument must be
     * non-null, which is why callers replace null with "Unknown" first.
     */
    private static String escapeHtml(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    
    public static TableCellData getExitCode(ScriptResult pt, Environment env) {
        String val = pt.getExitCode();
        if (val == null) {
            val = "Unknown";
        }
        return new TableCellData(val, val);
    }
    
    public static TableCellData getUser(ScriptResult pt, Environment env) {
        String user = pt.getUser();
        if (user == null) {
            user = "Unknown";
        }
        return new TableCellData(user, user);
    }
    
    
    public static TableCellData getStatus(ScriptResult pt, Environment env) {
        String status = pt.getStatus().getLocalizedValue(env.getCurrentLocaleID());
        return new TableCellData(status, status); 
    }
    
    public static TableCellData getTimeStart(ScriptResult ss, Environment env) {
        String val = "";
        
          
        if (ss.getTimeStart() != null) {
            // A null start gives an empty cell. Otherwise the time is formatted in medium style
            // with the flag true, the same as getTimeFinish.
            val = DateUtility.format(ss.getTimeStart(), env.getCurrentLocaleID(),DateFormat.MEDIUM, true);
        }
        
        return new TableCellData(val, val);
    }

    public static TableCellData getTimeFinish(ScriptResult ss, Environment env) {
        String val = "";
        
          
        if (ss.getTimeFinish() != null) {
            val = DateUtility.format(ss.getTimeFinish(), env.getCurrentLocaleID(),DateFormat.MEDIUM, true);
        }
        
        return new TableCellData(val, val);
    }
    
    /**
     * The link opens ScriptOutputDetails.jsp in a popup window named DBTaskLogDetail, 600 high and
     * 550 wide, passing the instance id as resultID and the current profile. The onclick ends with
     * return false so the '#' href does not navigate. The icon's tooltip is empty.
     */
    public static TableCellData getDetails(ScriptResult sr, Environment env, HttpServletRequest req) {
        String details = null;
        try {
            new JSONObject("{}");
            String strDetailsLinkToolTip = "" ;
            IconFactory.getImageString("alertDetails.gif", env.getAppContextPath(), 16, 16);
            String detailsImgPath = vrts.cm.scripting.util.IconFactory.getImagePath(env.getAppContextPath(), "scriptOutput.gif");
            details = "<a href='#' onclick=\"var w=window.open('" + req.getContextPath() + "/plugins/scripting/jsp/ScriptOutputDetails.jsp?resultID=" +  sr.getInstanceId() + "&Profile=" + env.getProfile() + "','DBTaskLogDetail','height=600, width=550, left=250, top=250, scrollbars=yes,status=yes'); w.focus(); return false;\"><IMG src='" + detailsImgPath + "' title='" + strDetailsLinkToolTip + "' width='16' height='16'  border='0' align='absmiddle'></a>";
        } catch (JSONException ignore) { }
        
        if (details == null) {
            details = "";
        } 
        return new TableCellData(details, details);
    }
    
    public static TableCellData getHost(ScriptResult sr, Environment env, HttpServletRequest req) {
        String hid = sr.getHostId();
        String hname = sr.getHostName();
        WebString data = null;
        String iconString = "host16.gif";
        String imgStr = IconFactory.getImageString(iconString, env.getAppContextPath()).toString();
        String shownData = null;
        // With a host id, the name becomes a HOST_DETAILS_PAGE link carrying the id. Without one,
        // the name is shown as plain text after the icon, and a null name appears as "null"
        // through string concatenation.
        if (hid != null) {
            String viewId = "HOST_DETAILS_PAGE";
            
            HashMap hostContextMap = new HashMap();
            hostContextMap.put("ObjectType", "vrts_host");
            hostContextMap.put("ObjectName", hname);
            hostContextMap.put("ObjectID", hid);
            hostContextMap.put("ContextInfo", hid);
            data = TypeUtility.getViewIDType(viewId, hname, hostContextMap, true);
            shownData = imgStr.toString() + " " + data.toString(req.getParameter("schemaID"), 
                    req.getParameter("HostContext"),
                    req.getParameter("host"));
        } else {
            shownData = imgStr.toString() + " " + hname;
        }
        
        // The original text is the host name alone and may be null.
        String origData = hname;
        return new TableCellData(shownData, origData);
    }
    
}
