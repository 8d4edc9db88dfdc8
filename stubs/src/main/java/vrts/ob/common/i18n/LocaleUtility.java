// Stand-in for the management server's class vrts.ob.common.i18n.LocaleUtility: locales from their names (en_US).
package vrts.ob.common.i18n;

import java.util.Locale;

public class LocaleUtility {
    public static Locale createLocaleObject(String name) {
        if (name == null || name.isEmpty())
            return Locale.getDefault();
        String[] p = name.split("[_-]");
        return p.length == 1 ? new Locale(p[0]) : p.length == 2 ? new Locale(p[0], p[1]) : new Locale(p[0], p[1], p[2]);
    }
}
