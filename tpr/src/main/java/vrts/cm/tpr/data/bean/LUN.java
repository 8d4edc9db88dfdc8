package vrts.cm.tpr.data.bean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Locale;

import vrts.cm.tpr.data.metadata.RunMeta;

/**
 * Holds the id, start and finish times, LUN count and viewed flag of a run.
 */
public class LUN  
{
	/**
	 * Columns are read through RunMeta, the same metadata Run uses, but the space column is not
	 * read.
	 */
	private String id; 
	private Date started;
	private Date finished;
	private int luns;
	private boolean viewed;

	/**
	 * Empty constructor.
	 */
	public LUN() {}

	/**
	 * Populate a <code>LUN</code> from the values in a <code>ResultSet</code>.
	 * Only the id is read if it is null.
	 * @param rset the ResultSet to extract the values from
	 * @param locale the <code>Locale</code>; not used.
	 */
	public LUN( ResultSet rset, Locale locale ) throws SQLException
	{
		// When the id column is NULL, the constructor returns at once. The dates stay null, luns
		// stays 0 and viewed stays false, so callers can test getId() for null to spot such a row.
		id = rset.getString( RunMeta.ID_FIELD.getColumnName() );
		if(id == null)
			return;
		
		started = rset.getTimestamp( RunMeta.STARTED_FIELD.getColumnName() );
		finished = rset.getTimestamp( RunMeta.FINISHED_FIELD.getColumnName() );
		// getInt and getBoolean return 0 and false for SQL NULL, so a NULL column cannot be told
		// apart from a stored 0 or false.
		luns = rset.getInt( RunMeta.LUNS_FIELD.getColumnName() );
		viewed = rset.getBoolean( RunMeta.VIEWED_FIELD.getColumnName() );
	}

	/**
	 * Get the id value.
	 * @return The id.
	 */
	public String getId()
	{
		return id;
	}

	/**
	 * Set the id value.
	 * @param id The id to set.
	 */
	public void setId( String id )
	{
		this.id = id;
	}
	/**
	 * Get the started value.
	 * @return The started.
	 */
	public Date getStarted()
	{
		return started;
	}

	/**
	 * Set the started value.
	 * @param started The started to set.
	 */
	public void setStarted( Date started )
	{
		this.started = started;
	}

	/**
	 * Get the finished value.
	 * @return The finished.
	 */
	public Date getFinished()
	{
		return finished;
	}

	/**
	 * Set the finished value.
	 * @param finished The finished to set.
	 */
	public void setFinished( Date finished )
	{
		this.finished = finished;
	}
	
	/**
	 * Get the luns value.
	 * @return The luns.
	 */
	
	public int getLUNs()
	{
		return luns;
	}
	
	/**
	 * Set the luns value.
	 * @param luns The luns to set.
	 */
	public void setLUNs( int luns )
	{
		this.luns = luns;
	}
	
	/**
	 * Get the viewed value.
	 * @return The viewed.
	 */
	public boolean getViewed()
	{
		// There is no setter for viewed, so it only ever comes from a row.
		return viewed;
	}
	
	public String getImageString()
	{
		String strImage = null;
        
		return strImage;
	}

}
