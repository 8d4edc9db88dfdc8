// Stand-in for the management server's class vrts.ob.ci.xportal.vss.utils.XprtlClientError: an agent or server request that failed, with
// its message.

package vrts.ob.ci.xportal.vss.utils;

import java.util.Locale;
import vrts.ob.ci.utils.XError;

public class XprtlClientError extends XError {
    public XprtlClientError() {
    }

    public XprtlClientError(String description) {
        super(description);
    }

    public String getErrorDescription(Locale locale) {
        return getMessage();
    }

    /** The message as the console shows it (the stand-in's messages carry no message id). */
    public String getUMIMessage() {
        return getMessage();
    }
}
