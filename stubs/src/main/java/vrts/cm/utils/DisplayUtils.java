// Stand-in for the management server's class vrts.cm.utils.DisplayUtils: only the members the plug-ins call.

package vrts.cm.utils;

import java.util.List;
import java.util.Locale;
import javax.servlet.http.HttpServletRequest;
import vrts.ob.web.core.Environment;

public class DisplayUtils {
    public static Locale getDisplayLocale(HttpServletRequest request, Environment env) {
        return env.getCurrentLocaleID();
    }

    /** A list (items split by separator) showing its first shown items, the rest behind a "more" fold. */
    public static String getHTMLDisplayPanel(String items, String separator, int jsid, int shown, int n, String more,
            String lineBreak, String extra) {
        StringBuilder head = new StringBuilder();
        StringBuilder rest = new StringBuilder();
        int i = 0;
        for (String item : items.split(java.util.regex.Pattern.quote(separator == null ? "," : separator))) {
            if (item.trim().isEmpty())
                continue;
            StringBuilder to = i++ < shown ? head : rest;
            to.append(to.length() > 0 ? lineBreak : "").append(item);
        }
        if (rest.length() == 0)
            return head.toString();
        return head + "<details id='panel" + jsid + "'><summary>" + more + "</summary>" + rest + "</details>";
    }

    public static String getHTMLDisplayPanel(String text1, String text2, String text3, int n1, int n2, int n3, String text4, String text5, String text6, boolean flag1, boolean flag2, boolean flag3, int n4, int n5) {
        return morePanel(text1, text3, n2, text4, text5);
    }

    /** The selected objects of a context list (the console's serialized property maps): their ids and types. */
    public static DisplayUtils.ObjectInfo[] parseContextInformation(List list) {
        if (list == null)
            return null;
        DisplayUtils.ObjectInfo[] infos = new DisplayUtils.ObjectInfo[list.size()];
        for (int i = 0; i < infos.length; i++) {
            java.util.Map<String, String> props = OtherUtils.stringToHashMap(String.valueOf(list.get(i)));
            infos[i] = new ObjectInfo();
            infos[i].objectID = props.get("ObjectID");
            infos[i].objectType = props.get("ObjectType");
        }
        return infos;
    }

    public static String setPrecision(float value, int n) {
        return new java.math.BigDecimal(value).setScale(n, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    public static String sizeToBestUnit(long value, int n, Locale locale) {
        return OtherUtils.sizeToBestUnit(value, n, locale);
    }

    /** Items of data (split at sep): the first shown ones joined with nl, the rest behind a "more" fold. */
    private static String morePanel(String data, String sep, int shown, String more, String nl) {
        String[] items = data.split(java.util.regex.Pattern.quote(sep));
        StringBuilder html = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i == shown)
                html.append("<details><summary>").append(more).append("</summary>");
            html.append(items[i]).append(nl);
        }
        if (items.length > shown)
            html.append("</details>");
        return html.toString();
    }

    public static class ObjectInfo {
        public String objectID;
        public String objectType;
    }
}
