// Stand-in for the management server's class vrts.cm.data.query.HostQueries: only the members the plug-ins call.

package vrts.cm.data.query;

import java.util.Locale;

public class HostQueries {
    public static String getHosts(String text1, String text2, Locale locale) {
        throw new UnsupportedOperationException("stand-in: HostQueries.getHosts not written yet");
    }
}
