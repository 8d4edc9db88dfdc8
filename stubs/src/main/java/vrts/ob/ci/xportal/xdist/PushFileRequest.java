// Stand-in for the management server's class vrts.ob.ci.xportal.xdist.PushFileRequest: only the members the plug-ins call.

package vrts.ob.ci.xportal.xdist;

import java.util.ArrayList;

public class PushFileRequest extends DistributeRequest {
    private String id;
    private String userUri;
    private ArrayList targetHosts;
    private String localFile;
    private String destFile;

    public PushFileRequest(String id, String userUri, ArrayList targetHosts, String localFile, String destFile) {
        this.id = id;
        this.userUri = userUri;
        this.targetHosts = targetHosts;
        this.localFile = localFile;
        this.destFile = destFile;
    }

    public void addDistReqParameter(DistributeRequest.CMD_PARAMS_KEY key, String text) {
        throw new UnsupportedOperationException("stand-in: PushFileRequest.addDistReqParameter not written yet");
    }

    public void addPushFileParameter(PushFileRequest.PARAMS_KEY key, String text) {
        throw new UnsupportedOperationException("stand-in: PushFileRequest.addPushFileParameter not written yet");
    }

    public enum PARAMS_KEY {
        permission, overwrite, exec, format, argv;
    }
}
