/*
 * Bean for one script row: the ResultSet constructor copies five string columns from the current
 * row, looking up each column by the name ScriptMeta gives, and the accessors read or replace
 * them. The no-argument constructor leaves every field null for callers to fill with the setters.
 */
package vrts.cm.scripting.table.bean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;

import vrts.cm.scripting.table.metadata.ScriptMeta;

/**
 * An uploaded script file: one row of SCRIPT_VIEW_R (columns of ScriptMeta).
 */
public class Script {

	private String id;
	private String fname;
	private String fpath;
	private String createdBy;
	private String updatedBy;

	public Script() {
	}

	/**
	 * The cursor must already be on a row; a SQL NULL column gives a null field, and a column
	 * missing from the result set throws SQLException.
	 */
	public Script(ResultSet rset, Locale locale) throws SQLException {
		id = rset.getString(ScriptMeta.ID_FIELD.getColumnName());
		fname = rset.getString(ScriptMeta.FNAME_FIELD.getColumnName());
		fpath = rset.getString(ScriptMeta.FPATH_FIELD.getColumnName());
		createdBy = rset.getString(ScriptMeta.CREATED_BY_FIELD.getColumnName());
		updatedBy = rset.getString(ScriptMeta.UPDATED_BY_FIELD.getColumnName());
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getFpath() {
		return fpath;
	}

	public void setFpath(String fpath) {
		this.fpath = fpath;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getUpdatedBy() {
		return updatedBy;
	}

	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}
}
