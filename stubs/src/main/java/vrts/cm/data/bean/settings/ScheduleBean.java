// Stand-in for the management server's class vrts.cm.data.bean.settings.ScheduleBean: only the members the plug-ins call.

package vrts.cm.data.bean.settings;

import vrts.ob.web.scheduler.SchedulerException;

public class ScheduleBean {
    private String className;
    private String groupName;
    private String displayName;
    private String jobName;
    private String description;
    private String cronString;
    private java.sql.Date startDate;
    private java.sql.Date endDate;
    private int status;
    private String user;
    private String scope;
    private String createdBy;
    private String modifiedBy;
    private String categoryId;
    private int cronType;

    public ScheduleBean(String className, String groupName, String displayName, String jobName, String description, String cronString, java.sql.Date startDate, java.sql.Date endDate, int status, String user, String scope, String createdBy, String modifiedBy, String categoryId, int cronType) throws SchedulerException {
        this.className = className;
        this.groupName = groupName;
        this.displayName = displayName;
        this.jobName = jobName;
        this.description = description;
        this.cronString = cronString;
        this.startDate = startDate;
        this.endDate = endDate;
        this.status = status;
        this.user = user;
        this.scope = scope;
        this.createdBy = createdBy;
        this.modifiedBy = modifiedBy;
        this.categoryId = categoryId;
        this.cronType = cronType;
    }
}
