/*
 * Represents a scheduled script job as a ScriptInstance plus a result count, which is read after
 * the superclass columns from the column named by ScriptScheduledJobMeta.
 */
package vrts.cm.scripting.table.bean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;

import vrts.cm.scripting.table.metadata.ScriptScheduledJobMeta;

public class ScriptScheduledJob extends ScriptInstance {

	private int resultCount;
			
	public ScriptScheduledJob(String id) {
		super(id);
	}
	
	public ScriptScheduledJob(ResultSet rset, Locale locale) throws SQLException {
		super(rset, locale);
		
		// A SQL NULL count reads as 0, because ResultSet.getInt returns 0 for NULL.
		this.resultCount = rset.getInt(ScriptScheduledJobMeta.RESULT_COUNT_FIELD.getColumnName());	
	}
	
	public int getResultCount() {
		return this.resultCount;
	}
	
	public void setResultCount(int count) {
		this.resultCount = count;
	}
}
