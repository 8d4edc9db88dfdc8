package vrts.cm.scripting.table.bean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import vrts.cm.scripting.exec.ScriptExecutionState;
import vrts.cm.scripting.table.metadata.ScriptInstanceMeta;

/**
 * This bean used to hold data for script instance
 * Bean for one script instance row, with column names taken from ScriptInstanceMeta. File path,
 * file name and targets are never loaded from the row.
 * @see vrts.cm.scripting.table.bean.ScriptInstance
 */
public class ScriptInstance {
    
    private String id;
    private String scriptTemplateId;
    private String scriptTemplateName;
    public enum TargetType {HOST, BE};
    /**
     * LinkedHashMap keeps targets in the order their IDs were first added.
     * Targets are keyed by object ID, and the linked map keeps them in the order they were first
     * added.
     */
    private Map<String, ScriptTarget> targets = new LinkedHashMap<String, ScriptTarget>();
    private String filePath;
    private String fileName;
    private Date createdOn;
    private Date updatedOn;
    private String lastExecutedBy;
    private Date lastExecutedOn;
    private String paramData;
    private String schedule;
    private int scheduleType;
    private Date scheduleStart;
    private Date scheduleEnd;
    private String scopeIds;
    private String scopeTypes;
    private String scopeNames;
    private ScriptExecutionState status;

    
    /**
     * Only the ID is set; every other field stays null, 0 or empty until set.
     */
    public ScriptInstance(String id) {
        this.id = id;
    }
    
    /**
     * Builds the bean from the current row of rset, so the cursor must already be on a row; column
     * names come from ScriptInstanceMeta.
     * Subclass constructors call this first, then read their extra columns from the same current
     * row.
     */
    public ScriptInstance(ResultSet rset, Locale locale) throws SQLException {
        this.id = rset.getString(ScriptInstanceMeta.ID_FIELD.getColumnName());
        // A row with a null ID stops here, leaving every other field null, scheduleType 0 and
        // targets empty, so callers should check getId() before using the rest.
        // A null ID skips every other column, leaving them null and scheduleType at 0.
        if (this.id == null)
            return;

        this.scriptTemplateId = rset.getString(ScriptInstanceMeta.SCRIPT_TEMPLATE_ID_FIELD.getColumnName());
        this.scriptTemplateName = rset.getString(ScriptInstanceMeta.SCRIPT_TEMPLATE_NAME_FIELD.getColumnName());
        // getTimestamp returns null for SQL NULL; non-null values are java.sql.Timestamp instances
        // held as Date.
        // JDBC timestamps are kept as java.util.Date, and a NULL column gives null.
        this.createdOn = rset.getTimestamp(ScriptInstanceMeta.CREATED_ON_FIELD.getColumnName());
        this.updatedOn = rset.getTimestamp(ScriptInstanceMeta.UPDATED_ON_FIELD.getColumnName());
        this.lastExecutedBy = rset.getString(ScriptInstanceMeta.LAST_EXEC_BY_FIELD.getColumnName());
        this.lastExecutedOn = rset.getTimestamp(ScriptInstanceMeta.LAST_EXEC_ON_FIELD.getColumnName());
        this.paramData = rset.getString(ScriptInstanceMeta.PARAM_DATA_FIELD.getColumnName());
        this.schedule = rset.getString(ScriptInstanceMeta.SCHEDULE_FIELD.getColumnName());
        // getInt yields 0 for a SQL NULL, so a missing schedule type cannot be told apart from a
        // stored 0.
        // getInt returns 0 for SQL NULL, so a missing schedule type reads the same as type 0.
        this.scheduleType = rset.getInt(ScriptInstanceMeta.SCHEDULE_TYPE_FIELD.getColumnName());
        this.scopeIds = rset.getString(ScriptInstanceMeta.SCOPE_IDS_FIELD.getColumnName());
        this.scopeTypes = rset.getString(ScriptInstanceMeta.SCOPE_TYPES_FIELD.getColumnName());
        this.scopeNames = rset.getString(ScriptInstanceMeta.SCOPE_NAMES_FIELD.getColumnName());
        this.status = ScriptExecutionState.fromString(rset.getString(ScriptInstanceMeta.STATUS_FIELD.getColumnName()));
        this.scheduleStart = rset.getTimestamp(ScriptInstanceMeta.SCHEDULE_START_FIELD.getColumnName());
        this.scheduleEnd = rset.getTimestamp(ScriptInstanceMeta.SCHEDULE_END_FIELD.getColumnName());
        
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageString() {
        String strImage = null;
        return strImage;
    }

    public void setFilePath(String string) {
        this.filePath = string;
    }

    public void setFileName(String string) {
        this.fileName =  string;
    }

    /**
     * Targets are keyed by objectID, so adding the same ID twice replaces the earlier target but
     * keeps its original place in iteration order.
     * Re-adding an existing object ID replaces its target but keeps its original position in the
     * map.
     */
    public void addTarget(TargetType type, String objectName, String objectID) {
        this.targets.put(objectID, new ScriptTarget(type, objectName, objectID));
    }

    public String getScriptTemplateId() {
        return scriptTemplateId;
    }

    /**
     * Returns the value just assigned, unlike the other setters.
     */
    public String setScriptTemplateId(String scriptTemplateId) {
        return this.scriptTemplateId = scriptTemplateId;
    }

    /**
     * Returns the live map, so changes made through it alter this bean's targets.
     * This returns the live map, so changes made by the caller alter this instance's targets.
     */
    public Map<String, ScriptTarget> getTargets() {
        return targets;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public String getFileName() {
        return this.fileName;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public Date getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(Date updatedOn) {
        this.updatedOn = updatedOn;
    }

    public String getLastExecutedBy() {
        return lastExecutedBy;
    }

    public void setLastExecutedBy(String lastExecutedBy) {
        this.lastExecutedBy = lastExecutedBy;
    }

    public Date getLastExecutedOn() {
        return lastExecutedOn;
    }

    public void setLastExecutedOn(Date lastExecutedOn) {
        this.lastExecutedOn = lastExecutedOn;
    }

    public String getParamData() {
        return paramData;
    }

    public void setParamData(String pData) {
        this.paramData = pData;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String sched) {
        this.schedule = sched;
    }

    public int getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(int type) {
        this.scheduleType = type;
    }

    public Date getScheduleStart() {
        return scheduleStart;
    }

    public void setScheduleStart(Date scheduleStart) {
        this.scheduleStart = scheduleStart;
    }

    public Date getScheduleEnd() {
        return scheduleEnd;
    }

    public void setScheduleEnd(Date scheduleEnd) {
        this.scheduleEnd = scheduleEnd;
    }

    public String getScopeIds() {
        return scopeIds;
    }

    public void setScopeIds(String scopeIds) {
        this.scopeIds = scopeIds;
    }

    public String getScopeTypes() {
        return scopeTypes;
    }

    public void setScopeTypes(String scopeTypes) {
        this.scopeTypes = scopeTypes;
    }

    public String getScopeNames() {
        return scopeNames;
    }

    public void setScopNames(String scopeNames) {
        this.scopeNames = scopeNames;
    }


    public ScriptExecutionState getStatus() {
        return status;
    }

    public void setStatus(ScriptExecutionState status) {
        this.status = status;
    }

    public String getScriptTemplateName() {
        return scriptTemplateName;
    }

    public void setScriptTemplateName(String scriptTemplateName) {
        this.scriptTemplateName = scriptTemplateName;
    }

}
