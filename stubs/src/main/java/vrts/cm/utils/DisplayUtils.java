// Stand-in for the management server's class vrts.cm.utils.DisplayUtils: only the members the plug-ins call.

package vrts.cm.utils;

import java.util.List;
import java.util.Locale;
import javax.servlet.http.HttpServletRequest;
import vrts.ob.web.core.Environment;

public class DisplayUtils {
    public static Locale getDisplayLocale(HttpServletRequest request, Environment env) {
        throw new UnsupportedOperationException("stand-in: DisplayUtils.getDisplayLocale not written yet");
    }

    public static String getHTMLDisplayPanel(String text1, String text2, int n1, int n2, int n3, String text3, String text4, String text5) {
        throw new UnsupportedOperationException("stand-in: DisplayUtils.getHTMLDisplayPanel not written yet");
    }

    public static String getHTMLDisplayPanel(String text1, String text2, String text3, int n1, int n2, int n3, String text4, String text5, String text6, boolean flag1, boolean flag2, boolean flag3, int n4, int n5) {
        throw new UnsupportedOperationException("stand-in: DisplayUtils.getHTMLDisplayPanel not written yet");
    }

    public static DisplayUtils.ObjectInfo[] parseContextInformation(List list) {
        throw new UnsupportedOperationException("stand-in: DisplayUtils.parseContextInformation not written yet");
    }

    public static String setPrecision(float value, int n) {
        throw new UnsupportedOperationException("stand-in: DisplayUtils.setPrecision not written yet");
    }

    public static String sizeToBestUnit(long value, int n, Locale locale) {
        throw new UnsupportedOperationException("stand-in: DisplayUtils.sizeToBestUnit not written yet");
    }

    public static class ObjectInfo {
        public String objectID;
        public String objectType;
    }
}
