// Stand-in for the management server's class vrts.cm.data.bean.settings.ScheduleBean: a scheduled job's row (names,
// cron string, start and end, cron type...) as ScheduleManager keeps it in the host database.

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

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public java.sql.Date getStartDate() {
        return startDate;
    }

    public java.sql.Date getEndDate() {
        return endDate;
    }

    public int getStatus() {
        return status;
    }

    public String getUser() {
        return user;
    }

    public String getScope() {
        return scope;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public int getCronType() {
        return cronType;
    }
}
