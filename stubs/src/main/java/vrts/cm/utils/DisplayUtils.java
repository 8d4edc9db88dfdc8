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

    public static String getHTMLDisplayPanel(String text1, String text2, int n1, int n2, int n3, String text3, String text4, String text5) {
        throw new UnsupportedOperationException("stand-in: DisplayUtils.getHTMLDisplayPanel not written yet");
    }

    public static String getHTMLDisplayPanel(String text1, String text2, String text3, int n1, int n2, int n3, String text4, String text5, String text6, boolean flag1, boolean flag2, boolean flag3, int n4, int n5) {
        return morePanel(text1, text3, n2, text4, text5);
    }

    public static DisplayUtils.ObjectInfo[] parseContextInformation(List list) {
        throw new UnsupportedOperationException("stand-in: DisplayUtils.parseContextInformation not written yet");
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
