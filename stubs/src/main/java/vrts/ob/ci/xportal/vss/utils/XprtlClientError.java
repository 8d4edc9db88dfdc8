// Stand-in for the management server's class vrts.ob.ci.xportal.vss.utils.XprtlClientError: only the members the plug-ins call.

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
        throw new UnsupportedOperationException("stand-in: XprtlClientError.getErrorDescription not written yet");
    }

    public String getUMIMessage() {
        throw new UnsupportedOperationException("stand-in: XprtlClientError.getUMIMessage not written yet");
    }
}
