// Stand-in for the management server's class vrts.ob.web.scheduler.ScheduleJobAdapter: only the members the plug-ins call.

package vrts.ob.web.scheduler;

import java.util.Map;

public class ScheduleJobAdapter {
    private String jobName;
    private String groupName;
    private Map contextMap;

    public ScheduleJobAdapter() {
    }

    public ScheduleJobAdapter(String jobName, String groupName, Map contextMap) {
        this.jobName = jobName;
        this.groupName = groupName;
        this.contextMap = contextMap;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getJobName() {
        return jobName;
    }

    public Map<String,String> getContextMap() {
        return contextMap;
    }

    public void execute() {
    }
}
