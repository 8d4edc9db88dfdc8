// Stand-in for the management server's class vrts.ob.common.utils.CommonEnvironment: the session's locale.
package vrts.ob.common.utils;

import java.util.Locale;

public class CommonEnvironment {
    protected Locale locale = Locale.US;

    public Locale getCurrentLocaleID() {
        return locale;
    }
}
