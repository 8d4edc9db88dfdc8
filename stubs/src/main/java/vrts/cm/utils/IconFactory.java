// Stand-in for the management server's class vrts.cm.utils.IconFactory: the console's images under /images/.

package vrts.cm.utils;

import vrts.ob.web.utils.WebString;

public class IconFactory {
    public IconFactory() {
    }

    /** The platform's deployment icon (images/platform_<key>.gif), null when the console has none. */
    public static String getDeploymentIcon(String contextPath, String platformKey) {
        String image = "platform_" + platformKey + ".gif";
        return IconFactory.class.getClassLoader().getResource("images/" + image) == null ? null : getImagePath(contextPath, image);
    }

    public static String getImagePath(String contextPath, String image) {
        return contextPath + "/images/" + image;
    }

    public static WebString getImageString(String text1, String text2) {
        throw new UnsupportedOperationException("stand-in: IconFactory.getImageString not written yet");
    }

    public static WebString getImageString(String text1, String text2, int n1, int n2) {
        throw new UnsupportedOperationException("stand-in: IconFactory.getImageString not written yet");
    }

    public static WebString getImageString(String text, int n1, int n2) {
        throw new UnsupportedOperationException("stand-in: IconFactory.getImageString not written yet");
    }
}
