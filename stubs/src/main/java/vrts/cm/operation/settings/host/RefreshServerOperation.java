// Stand-in for the management server's class vrts.cm.operation.settings.host.RefreshServerOperation: only the members the plug-ins call.

package vrts.cm.operation.settings.host;

import vrts.cm.operation.common.XprtlOperationAdapter;
import vrts.ob.web.core.Environment;

public class RefreshServerOperation extends XprtlOperationAdapter {
    private String credential;
    private String realUser;
    private String uri;

    public RefreshServerOperation(String text1, String text2, Environment env) {
    }

    public void addParameter(String text1, String text2) {
        throw new UnsupportedOperationException("stand-in: RefreshServerOperation.addParameter not written yet");
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }

    public void setRealUser(String realUser) {
        this.realUser = realUser;
    }

    public void setURI(String uri) {
        this.uri = uri;
    }
}
