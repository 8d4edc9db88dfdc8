// Stand-in for the management server's class vrts.ob.common.i18n.LocaleUtility: only the members the plug-ins call.

package vrts.ob.common.i18n;

import java.util.Locale;

public class LocaleUtility {
    public static Locale createLocaleObject(String text) {
        if (text == null)
            return Locale.getDefault();
        String[] parts = text.split("_", 3);
        return parts.length == 1 ? new Locale(parts[0]) : parts.length == 2 ? new Locale(parts[0], parts[1]) : new Locale(parts[0], parts[1], parts[2]);
    }
}
