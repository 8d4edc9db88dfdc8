// Stand-in for the management server's class vrts.ob.web.utils.TypeUtility: builds the WebStrings of pages and table
// cells (text, images, links to views, actions and wizards of the stand-in console: /sm/view, /sm/action, /sm/wizard).
package vrts.ob.web.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class TypeUtility {
    /** A cell's text as given: HTML (a plug-in escapes its values itself, as the installer's upload table does). */
    public static WebString getStringType(String text) {
        return new WebString(text == null ? "" : text);
    }

    /** An image: a URL, a class-path image's URL (ImageIcon.toString()) or a file name under /images/. */
    public static WebString getImageType(String image) {
        return new WebString("<img src=\"" + imageUrl(image) + "\">");
    }

    public static WebString getImageType(String image, int width, int height) {
        return new WebString("<img src=\"" + imageUrl(image) + "\" width=\"" + width + "\" height=\"" + height + "\">");
    }

    public static WebString getImageType(String image, int width, int height, boolean border) {
        return new WebString("<img src=\"" + imageUrl(image) + "\" width=\"" + width + "\" height=\"" + height
                + "\" border=\"" + (border ? 1 : 0) + "\">");
    }

    public static WebString getImageType(String image, String tooltip, String alt, int width, int height) {
        return new WebString("<img src=\"" + imageUrl(image) + "\" title=\"" + escape(tooltip) + "\" alt=\""
                + escape(alt) + "\" width=\"" + width + "\" height=\"" + height + "\">");
    }

    public static WebString getViewIDType(String viewId, String label, Map params) {
        return new WebString(link("view?id=" + encode(viewId) + query(params), label));
    }

    public static WebString getViewIDType(String viewId, String label, Map params, boolean escapeLabel) {
        return new WebString(link("view?id=" + encode(viewId) + query(params), escapeLabel ? escape(label) : label));
    }

    /** A link that opens an action (its WebActionAdapter class) with the given parameters. */
    public static Object getSingleClickOperationType(String actionClass, Map params, String label, boolean solution,
            int height, int width) {
        return new WebString(link("action?class=" + encode(actionClass) + query(params), escape(label)));
    }

    /** A link that opens a wizard through its operation handler class. */
    public static WebString getWizardOperationType(String title, String handlerClass, Map params, String label,
            int height, int width) {
        return new WebString(link("wizard?handler=" + encode(handlerClass) + query(params), escape(label)));
    }

    public static String makeLinkToDialogOperation(String actionClass, HttpServletRequest request) {
        return request.getContextPath() + "/action?class=" + encode(actionClass);
    }

    /** A link that opens a wizard through its operation handler class; the title is the window's. */
    public static String makeLinkToWizardOperation(String handlerClass, String title, HttpServletRequest request) {
        return request.getContextPath() + "/wizard?handler=" + encode(handlerClass);
    }

    static String imageUrl(String image) {
        if (image == null)
            return "";
        int i = image.lastIndexOf("/images/");
        if (i >= 0)
            return "/sm" + image.substring(i);
        if (image.startsWith("/") || image.startsWith("http"))
            return image;
        return "/sm/images/" + image;
    }

    private static String link(String href, String label) {
        return "<a href=\"/sm/" + href + "\">" + label + "</a>";
    }

    private static String query(Map params) {
        StringBuilder q = new StringBuilder();
        if (params != null)
            for (Object e : params.entrySet())
                q.append('&').append(encode(String.valueOf(((Map.Entry) e).getKey()))).append('=')
                        .append(encode(String.valueOf(((Map.Entry) e).getValue())));
        return q.toString();
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String escape(String s) {
        if (s == null)
            return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
