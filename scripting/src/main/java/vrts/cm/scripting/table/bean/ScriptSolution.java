/*
 * Copies one result-set row into fields, reading each column by the name ScriptSolutionMeta gives
 * it, and exposes the values through getters; nothing outside the constructor assigns them.
 */
package vrts.cm.scripting.table.bean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Locale;

import vrts.cm.scripting.table.metadata.ScriptSolutionMeta;

/**
 * A script solution (template): one row of SCRIPT_VIEW_UI_TEMPLATE (columns of ScriptSolutionMeta).
 */
public class ScriptSolution {

	private String id;
	private String name;
	private String description;
	private String category;
	private String createdBy;
	private Date createdOn;
	private String updatedBy;
	private Date updatedOn;
	private String lastExecutedBy;
	private Date lastExecutedOn;
	private String paramData;
	private String iconFileName;
	private String scriptFileName;

	/**
	 * The caller must have already moved the cursor onto the row to read, because this constructor
	 * never calls next. A column the query did not select makes the lookup throw SQLException,
	 * which leaves the constructor unhandled.
	 */
	public ScriptSolution(ResultSet rset, Locale locale) throws SQLException {
		// Columns are looked up by name, so their order in the query does not matter, and a SQL
		// NULL string column yields null.
		id = rset.getString(ScriptSolutionMeta.ID_FIELD.getColumnName());
		name = rset.getString(ScriptSolutionMeta.NAME_FIELD.getColumnName());
		description = rset.getString(ScriptSolutionMeta.DESCRIPTION_FIELD.getColumnName());
		category = rset.getString(ScriptSolutionMeta.CATEGORY_FIELD.getColumnName());
		createdBy = rset.getString(ScriptSolutionMeta.CREATED_BY_FIELD.getColumnName());
		// getTimestamp returns a java.sql.Timestamp, a Date subclass, so the time of day is kept,
		// while a SQL NULL gives null.
		createdOn = rset.getTimestamp(ScriptSolutionMeta.CREATED_ON_FIELD.getColumnName());
		updatedBy = rset.getString(ScriptSolutionMeta.UPDATED_BY_FIELD.getColumnName());
		updatedOn = rset.getTimestamp(ScriptSolutionMeta.UPDATED_ON_FIELD.getColumnName());
		lastExecutedBy = rset.getString(ScriptSolutionMeta.LAST_EXEC_BY_FIELD.getColumnName());
		lastExecutedOn = rset.getTimestamp(ScriptSolutionMeta.LAST_EXEC_ON_FIELD.getColumnName());
		paramData = rset.getString(ScriptSolutionMeta.PARAM_DATA_FIELD.getColumnName());
		iconFileName = rset.getString(ScriptSolutionMeta.ICON_FILE_NAME_FIELD.getColumnName());
		scriptFileName = rset.getString(ScriptSolutionMeta.SCRIPT_FILE_NAME_FIELD.getColumnName());
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getCategory() {
		return category;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	/**
	 * The stored Date instance itself is returned, so a caller that changes it changes this object
	 * too.
	 */
	public Date getCreatedOn() {
		return createdOn;
	}

	public String getUpdatedBy() {
		return updatedBy;
	}

	public Date getUpdatedOn() {
		return updatedOn;
	}

	public String getLastExecutedBy() {
		return lastExecutedBy;
	}

	public Date getLastExecutedOn() {
		return lastExecutedOn;
	}

	public String getParamData() {
		return paramData;
	}

	public String getIconFileName() {
		return iconFileName;
	}

	public String getScriptFileName() {
		return scriptFileName;
	}
}
