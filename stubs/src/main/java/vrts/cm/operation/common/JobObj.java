// Stand-in for the management server's class vrts.cm.operation.common.JobObj: the job object of a server script's
// answer, {"JOB":{"FABRICATE":1,"OUTPUT":"[\"command\"]"}}.
package vrts.cm.operation.common;

import org.json.JSONObject;

public class JobObj {
    private final JSONObject job;

    public JobObj(JSONObject job) {
        this.job = job;
    }

    public boolean isFabricate() {
        return job.optInt("FABRICATE") == 1;
    }

    public String getOutput() {
        return job.optString("OUTPUT");
    }
}
