package vrts.cm.tpr.data.bean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Locale;

import vrts.cm.tpr.data.metadata.RunMeta;

/**
 * Holds the id, start and finish times, LUN count, reclaimed space and
 * viewed flag of a reclamation run.
 */
public class Run  
{
	/**
	 * Same fields as LUN plus space, all read through RunMeta.
	 */
	private String id; 
	private Date started;
	private Date finished;
	private int luns;
	private long space;
	private boolean viewed;

	/**
	 * Empty constructor.
	 */
	public Run() {}

	/**
	 * Populate a <code>Run</code> from the values in a <code>ResultSet</code>.
	 * Only the id is read if it is null.
	 * @param rset the ResultSet to extract the values from
	 * @param locale the <code>Locale</code>; not used.
	 */
	public Run( ResultSet rset, Locale locale ) throws SQLException
	{
		// When the id column is NULL, the constructor returns at once and every other field keeps
		// its default. Callers can test getId() for null to detect such a row.
		id = rset.getString( RunMeta.ID_FIELD.getColumnName() );
		if(id == null)
			return;
		
		started = rset.getTimestamp( RunMeta.STARTED_FIELD.getColumnName() );
		finished = rset.getTimestamp( RunMeta.FINISHED_FIELD.getColumnName() );
		luns = rset.getInt( RunMeta.LUNS_FIELD.getColumnName() );
		// getLong returns 0 for SQL NULL, so a space of 0 may mean either no value or nothing
		// reclaimed. The long type holds byte counts beyond the int range.
		space = rset.getLong( RunMeta.SPACE_FIELD.getColumnName() );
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
	 * Get the space value.
	 * @return The space reclaimed.
	 */
	public long getSpaceReclaimed()
	{
		return space;
	}
	
	/**
	 * Set the space value.
	 * @param space The space to set.
	 */
	public void setSpaceReclaimed( long space )
	{
		this.space = space;
	}

	/**
	 * Get the viewed value.
	 * @return The viewed.
	 */
	public boolean getViewed()
	{
		// There is no setter for viewed, so it is only set from a row.
		return viewed;
	}
	
	public String getImageString()
	{
		String strImage = null;
        
		return strImage;
	}

}
