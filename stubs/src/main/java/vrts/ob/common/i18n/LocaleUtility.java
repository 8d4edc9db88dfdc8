// Stand-in for the management server's class vrts.ob.common.i18n.LocaleUtility: only the members the plug-ins call.

package vrts.ob.common.i18n;

import java.util.Locale;

public class LocaleUtility {
    public static Locale createLocaleObject(String text) {
        throw new UnsupportedOperationException("stand-in: LocaleUtility.createLocaleObject not written yet");
    }
}
