// Stand-in for the management server's class vrts.ob.ci.xportal.xdist.PushFileRequest: a file to push to managed
// hosts (the server's push_file script), with how to write it there (permission, overwrite) and whether to run it
// (exec, with its arguments argv, a JSON array; format json: the answer as JSON).
package vrts.ob.ci.xportal.xdist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushFileRequest extends DistributeRequest {
    public enum PARAMS_KEY {
        permission, overwrite, exec, format, argv;
    }

    private final String id;
    private final String userUri;
    private final List<String> targetHosts;
    private final String localFile;
    private final String destFile;
    private final Map<PARAMS_KEY, String> pushParams = new HashMap<PARAMS_KEY, String>();

    public PushFileRequest(String id, String userUri, ArrayList targetHosts, String localFile, String destFile) {
        this.id = id;
        this.userUri = userUri;
        this.targetHosts = new ArrayList<String>(targetHosts);
        this.localFile = localFile;
        this.destFile = destFile;
    }

    public void addPushFileParameter(PARAMS_KEY key, String value) {
        pushParams.put(key, value);
    }

    public String getPushFileParameter(PARAMS_KEY key) {
        return pushParams.get(key);
    }

    public String getId() {
        return id;
    }

    public List<String> getTargetHosts() {
        return targetHosts;
    }

    public String getLocalFile() {
        return localFile;
    }

    public String getDestFile() {
        return destFile;
    }
}
