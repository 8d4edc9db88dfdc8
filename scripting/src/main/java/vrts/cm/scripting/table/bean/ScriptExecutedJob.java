/*
 * Holds one executed script job by adding a start timestamp and a run status to ScriptInstance.
 * The ResultSet constructor lets the superclass read its columns first, then reads the two extra
 * columns named by ScriptExecutedJobMeta and maps the status text through
 * ScriptExecutionState.fromString.
 */
package vrts.cm.scripting.table.bean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Locale;

import vrts.cm.scripting.exec.ScriptExecutionState;
import vrts.cm.scripting.table.metadata.ScriptExecutedJobMeta;

public class ScriptExecutedJob extends ScriptInstance {

	private Timestamp timeStart;
	private ScriptExecutionState runStatus;
			
	/**
	 * Builds a job from an id alone; timeStart and runStatus stay null until their setters are
	 * called.
	 */
	public ScriptExecutedJob(String id) {
		super(id);
	}
	
	public ScriptExecutedJob(ResultSet rset, Locale locale) throws SQLException {
		super(rset, locale);
		
		this.timeStart = rset.getTimestamp(ScriptExecutedJobMeta.TIME_START_FIELD.getColumnName());
		this.runStatus = ScriptExecutionState.fromString(rset.getString(ScriptExecutedJobMeta.RUN_STATUS_FIELD.getColumnName()));
	}
	
	public ScriptExecutionState getRunStatus() {
		return this.runStatus;
	}
	
	public void setRunStatus(ScriptExecutionState status) {
		this.runStatus = status;
	}
	
	public Timestamp getTimeStart() {
		return this.timeStart;
	}
	
	public void setTimeStart( Timestamp tStart) {
		this.timeStart = tStart;
	}
}
