// Stand-in for the management server's class vrts.cm.operation.settings.host.RefreshServerOperation: asks the
// server (sfme.pl operation refresh_host) to read a host's state again. The stand-in's host database is that state
// already, so the answer is success for the server's own host or a host it knows.
package vrts.cm.operation.settings.host;

import standin.HostDb;
import vrts.cm.common.SFMResolveConf;
import vrts.cm.operation.common.XprtlOperationAdapter;
import vrts.ob.web.core.Environment;

public class RefreshServerOperation extends XprtlOperationAdapter {
    private String credential;
    private String realUser;
    private String uri;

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

    protected String answer() {
        String host = parameters.get("host-name");
        if (!"refresh_host".equals(parameters.get("operation")))
            return super.answer();
        if (host != null && (host.equals(SFMResolveConf.getSFMResolveConf().get("controller"))
                || !HostDb.column("SELECT ID FROM HABDBSYNC.SF_VIEW_HOST_R WHERE NAME=?", host).isEmpty()))
            return "{\"RESULT\":{\"RETURNCODE\":0,\"ERROR\":\"\",\"OUTPUT\":\"Host " + host + " refreshed\"}}";
        return "{\"RESULT\":{\"RETURNCODE\":1,\"ERROR\":\"Unknown host " + host + "\",\"UMI\":\"V-39-0-1\"}}";
    }
}
