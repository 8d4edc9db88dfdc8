// Stand-in for the management server's class vrts.cm.utils.server.VCSImageUtils: only the members the plug-ins call.

package vrts.cm.utils.server;

import vrts.ob.web.utils.WebString;

public class VCSImageUtils {
    public static WebString getServiceGroupIconString(int n, String text1, boolean flag1, boolean flag2, String text2) {
        throw new UnsupportedOperationException("stand-in: VCSImageUtils.getServiceGroupIconString not written yet");
    }
}
