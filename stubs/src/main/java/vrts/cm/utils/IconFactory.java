// Stand-in for the management server's class vrts.cm.utils.IconFactory: only the members the plug-ins call.

package vrts.cm.utils;

import vrts.ob.web.utils.WebString;

public class IconFactory {
    public IconFactory() {
    }

    public static String getDeploymentIcon(String text1, String text2) {
        throw new UnsupportedOperationException("stand-in: IconFactory.getDeploymentIcon not written yet");
    }

    public static String getImagePath(String text1, String text2) {
        throw new UnsupportedOperationException("stand-in: IconFactory.getImagePath not written yet");
    }

    public static WebString getImageString(String text1, String text2) {
        return new WebString("<img src=\"" + text2 + "/images/" + text1 + "\" alt=\"\">");
    }

    public static WebString getImageString(String text1, String text2, int n1, int n2) {
        throw new UnsupportedOperationException("stand-in: IconFactory.getImageString not written yet");
    }

    public static WebString getImageString(String text, int n1, int n2) {
        throw new UnsupportedOperationException("stand-in: IconFactory.getImageString not written yet");
    }
}
