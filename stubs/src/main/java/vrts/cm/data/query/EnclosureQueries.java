// Stand-in for the management server's class vrts.cm.data.query.EnclosureQueries: only the members the plug-ins call.

package vrts.cm.data.query;

import java.util.Locale;

public class EnclosureQueries {
    public static String getEnclosures(Object object, String text, Locale locale) {
        throw new UnsupportedOperationException("stand-in: EnclosureQueries.getEnclosures not written yet");
    }

    public static String getLUNs(String text1, String text2, String text3, Locale locale) {
        throw new UnsupportedOperationException("stand-in: EnclosureQueries.getLUNs not written yet");
    }

    public static String getLUNsForEnclosure(String text1, String text2, String text3, Locale locale) {
        throw new UnsupportedOperationException("stand-in: EnclosureQueries.getLUNsForEnclosure not written yet");
    }

    public static String getLUNsForGroup(String text1, String text2, String text3, Locale locale) {
        throw new UnsupportedOperationException("stand-in: EnclosureQueries.getLUNsForGroup not written yet");
    }
}
