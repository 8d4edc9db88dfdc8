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

    /** The URL of a host icon: the console's /images/ (served from the class path). */
    public static String getImagePath(String contextPath, String icon) {
        return contextPath + "/images/" + icon;
    }

    public static WebString getImageString(String icon, String contextPath) {
        return new WebString("<img src=\"" + getImagePath(contextPath, icon) + "\" border=\"0\" align=\"absmiddle\">");
    }

    public static WebString getImageString(String icon, String contextPath, int width, int height) {
        return getImageString(getImagePath(contextPath, icon), width, height);
    }

    /** An image of the given URL and size. */
    public static WebString getImageString(String path, int width, int height) {
        return new WebString("<img src=\"" + path + "\" width=\"" + width + "\" height=\"" + height
                + "\" border=\"0\" align=\"absmiddle\">");
    }
}
