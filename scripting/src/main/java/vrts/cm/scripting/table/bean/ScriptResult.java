/*
 * Carries the outcome of running a script on one host: host, instance, start and finish times,
 * captured stdout and stderr, exit code, status, user and JSON parameter data. It is filled either
 * through setters or from the current row of a ResultSet, using the column names in
 * ScriptResultMeta. getCommandStatus then combines the parameter data with the outputs into a
 * one-row table for display. That row holds the command line, the stdout or stderr text, and a
 * localized success or failure label.
 */
package vrts.cm.scripting.table.bean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

import vrts.cm.scripting.exec.ScriptExecutionState;
import vrts.cm.scripting.table.metadata.ScriptResultMeta;
import vrts.cm.scripting.util.I18NUtils;
import vrts.ob.web.core.utils.SMLogManager;

public class ScriptResult {

	/**
	 * Key looked up inside each nested object of the parameter data to find the executed command
	 * line.
	 */
	private static final String	COMMAND						= "cmd_line";
	private static final String	STDOUT						= "stdout";
	private static final String	EXITCODE					= "exitcode";
	private static final String	STDERR						= "stderr";
	private String hostId;
	private String hostName;
	
	private String instanceId;
	
	private Timestamp timeStart;
	private Timestamp timeFinish;
	
	private String stdout;
	private String stderr;
	private String exitcode;
	private ScriptExecutionState status;
	private String user;
	private String param_data;
	
	public ScriptResult(String instId) {
		instanceId = instId;
	}
	
	/**
	 * Reads the current row, but returns at once when the instance id column is null. Every other
	 * field then stays null, status included, so callers can spot such a row by getInstanceId()
	 * returning null.
	 */
	public ScriptResult(ResultSet rset, Locale locale) throws SQLException {
		this.instanceId = rset.getString(ScriptResultMeta.INSTANCE_ID_FIELD.getColumnName());
		if ( instanceId == null)
			return;
		
		this.hostId = rset.getString(ScriptResultMeta.HOST_ID_FIELD.getColumnName());
		this.hostName = rset.getString(ScriptResultMeta.HOST_NAME_FIELD.getColumnName());
		
		this.timeStart = rset.getTimestamp(ScriptResultMeta.TIME_START_FIELD.getColumnName());
		this.timeFinish = rset.getTimestamp(ScriptResultMeta.TIME_FINISH_FIELD.getColumnName());
		
		this.stdout = rset.getString(ScriptResultMeta.STDOUT_FIELD.getColumnName());
		this.stderr = rset.getString(ScriptResultMeta.STDERR_FIELD.getColumnName());
		this.exitcode = rset.getString(ScriptResultMeta.EXITCODE_FIELD.getColumnName());
		// The status column is stored as text and mapped to the enum here; param_data holds the
		// JSON that getCommandStatus parses later.
		this.status = ScriptExecutionState.fromString(rset.getString(ScriptResultMeta.STATUS_FIELD.getColumnName()));
		
		this.user = rset.getString(ScriptResultMeta.USER_FIELD.getColumnName());
		this.param_data = rset.getString(ScriptResultMeta.PARAM_FIELD.getColumnName());
	}
	
	public String getInstanceId() {
		return instanceId;
	}
	
	public void setInstanceId(String id) {
		this.instanceId = id;
	}
	
	public String getUser() {
		return user;
	}
	
	public void setUser(String usr) {
		this.user  = usr;
	}
	
	public String getParamData() {
		return param_data;
	}

	public void setSetParamData(String param) {
		this.param_data = param;
	}
	
	
	public String getImageString(){		
		
		String strImage = null;

		return strImage;
	}	

	public String getHostId() {
		return hostId;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public Timestamp getTimeStart() {
		return timeStart;
	}

	public void setTimeStart(Timestamp timeStart) {
		this.timeStart = timeStart;
	}

	public Timestamp getTimeFinish() {
		return timeFinish;
	}

	public void setTimeFinish(Timestamp timeFinish) {
		this.timeFinish = timeFinish;
	}

	public String getStandardOutput() {
		return stdout;
	}

	public void setStandardOutput(String out) {
		this.stdout = out;
	}

	public String getStandardError() {
		return stderr;
	}

	public void setStandardError(String err) {
		this.stderr = err;
	}

	public String getExitCode() {
		return exitcode;
	}

	public void setExitCode(String ec) {
		this.exitcode = ec;
	}

	public ScriptExecutionState getStatus() {
		return status;
	}

	public void setStatus(ScriptExecutionState status) {
		this.status = status;
	}
	
	/**
	 * Returns a list holding exactly one row, itself a three-element list: the command line, then
	 * either stderr with the failure label or stdout with the success label. If the parameter data
	 * throws JSONException, or the command line, stdout or exit code is null, all three cells hold
	 * the INCORRECT_COMMAND_DATA text instead.
	 */
	public ArrayList getCommandStatus(Locale locale) {
		ArrayList arrListCommandTable = null;

		arrListCommandTable = new ArrayList();

		// Labels are resolved for the caller's locale up front so that both branches below can use
		// them.
		String strImproperValues = I18NUtils.getLocalizedString("INCORRECT_COMMAND_DATA", locale);
		I18NUtils.getLocalizedString("COMMAND_NOT_EXECUTED", locale);
		String strSuccess = I18NUtils.getLocalizedString("OUTPUT_SUCCESS", locale);
		String strFailed = I18NUtils.getLocalizedString("OUTPUT_FAIL", locale);

		String strCommandExec = "";
		String strOutput = "";
		String strExitStatus = "";
		String strError = "";

		// read the executed command line from the JSON parameter data
		try {
			JSONObject paramObj = new JSONObject(this.getParamData());
			// Each top-level value is cast to JSONObject. If several carry cmd_line, the last one
			// iterated wins. If none does, the command line stays the empty string and a normal
			// row is still built.
			for (Iterator ita = paramObj.keys(); ita.hasNext();) {
				String key = (String) ita.next();
				JSONObject val = (JSONObject) paramObj.get(key);
				if(val.has(COMMAND) && val.getString(COMMAND)!=null)
					strCommandExec = val.getString(COMMAND);
			}
			
			// These are assigned inside the try; after a JSONException the command line is set to
			// null, so the row below reports INCORRECT_COMMAND_DATA.
			strOutput = this.getStandardOutput();
			strError = this.getStandardError();
			strExitStatus = this.getExitCode();
		} catch (JSONException e) {
			SMLogManager.getLogger().log(Level.INFO, "JSONException:" + e.toString());
			System.out.println("jsonexception:" + e.toString());
			strCommandExec = null;
		}


		// stderr is not part of this check, so a failing exit code with null stderr puts null in
		// the middle cell.
		if (strCommandExec == null || strOutput == null || strExitStatus == null) {
			ArrayList arrContainer = new ArrayList();
			arrContainer.add(strImproperValues);
			arrContainer.add(strImproperValues);
			arrContainer.add(strImproperValues);
			arrListCommandTable.add(arrContainer);
		} else {
			ArrayList arrRow = new ArrayList();

			arrRow.add(strCommandExec);
			// For example, exit code "2" gives stderr with OUTPUT_FAIL, while "0", "" or "  "
			// gives stdout with OUTPUT_SUCCESS.
			if ((strExitStatus != null) && (strExitStatus.trim().length() != 0) && !strExitStatus.equals("0")) {// a non-empty, non-zero exit code means failure
				arrRow.add(strError);
				arrRow.add(strFailed);
			} else {
				arrRow.add(strOutput);
				arrRow.add(strSuccess);
			}
			arrListCommandTable.add(arrRow);
		}
		return arrListCommandTable;
	}	
}
