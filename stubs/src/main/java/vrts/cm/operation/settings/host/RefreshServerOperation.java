// Stand-in for the management server's class vrts.cm.operation.settings.host.RefreshServerOperation: asks the
// server (sfme.pl operation refresh_host) to read a host's state again.
package vrts.cm.operation.settings.host;

import vrts.cm.operation.common.XprtlOperationAdapter;
import vrts.ob.web.core.Environment;

public class RefreshServerOperation extends XprtlOperationAdapter {
    private String realUser;

    public RefreshServerOperation(String hostName, String hostId, Environment env) {
    }

    public void addParameter(String name, String value) {
        parameters.put(name, value);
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
