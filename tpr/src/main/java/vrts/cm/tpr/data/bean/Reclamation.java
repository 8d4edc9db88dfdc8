package vrts.cm.tpr.data.bean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Locale;

import vrts.cm.tpr.data.metadata.ReclamationMeta;

/**
 * Holds the definition of a reclamation: its schedule, scope and last run.
 */
public class Reclamation  
{
	private String id; 
	private String name;
	private String creator;
	private String schedule;
	private int scheduleType;
	private Date startDate;
	private Date endDate;
	/**
	 * Scope ids, types and names are each held as a single string. No parsing or consistency check
	 * between the three is done here.
	 */
	private String scopeIds;
	private String scopeTypes;
	private String scopeNames;
	private String lastRunId;
	private Date lastRunFinished;
	private Date created;

	/**
	 * Empty constructor.
	 */
	public Reclamation() {}

	/**
	 * Populate a <code>Reclamation</code> from the values in a <code>ResultSet</code>.
	 * Only the id is read if it is null.
	 * @param rset the ResultSet to extract the values from
	 * @param locale the <code>Locale</code>; not used.
	 */
	public Reclamation( ResultSet rset, Locale locale ) throws SQLException
	{
		// When the id column is NULL, the constructor returns at once and every other field keeps
		// its default: null, or 0 for scheduleType.
		id = rset.getString( ReclamationMeta.ID_FIELD.getColumnName() );
		if(id == null)
			return;
		
		name = rset.getString( ReclamationMeta.NAME_FIELD.getColumnName() );
		creator = rset.getString( ReclamationMeta.CREATOR_FIELD.getColumnName() );
		schedule = rset.getString( ReclamationMeta.SCHEDULE_FIELD.getColumnName() );
		// getInt returns 0 for a NULL schedule type, so 0 cannot be told apart from a stored 0.
		scheduleType = rset.getInt( ReclamationMeta.SCHEDULE_TYPE_FIELD.getColumnName() );
		// Columns are read by name, so reading the end date before the start date has no effect.
		// The dates held are java.sql.Timestamp instances typed as Date. Timestamp.equals returns
		// false against a plain Date, so compare them with getTime().
		endDate = rset.getTimestamp( ReclamationMeta.END_DATE.getColumnName() );
		startDate = rset.getTimestamp( ReclamationMeta.START_DATE.getColumnName() );
		scopeIds = rset.getString( ReclamationMeta.SCOPE_IDS_FIELD.getColumnName() );
		scopeTypes = rset.getString( ReclamationMeta.SCOPE_TYPES_FIELD.getColumnName() );
		scopeNames = rset.getString( ReclamationMeta.SCOPE_NAMES_FIELD.getColumnName() );
		lastRunId = rset.getString( ReclamationMeta.LAST_RUN_ID.getColumnName() );
		lastRunFinished = rset.getTimestamp( ReclamationMeta.LAST_RUN_FINISHED_FIELD.getColumnName() );
		created = rset.getTimestamp( ReclamationMeta.CREATED_FIELD.getColumnName() );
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
	 * Get the name value.
	 * @return The name.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Set the name value.
	 * @param name The name to set.
	 */
	public void setName( String name )
	{
		this.name = name;
	}

	/**
	 * Get the creator value.
	 * @return The creator.
	 */
	public String getCreator()
	{
		return creator;
	}

	/**
	 * Set the creator value.
	 * @param creator The creator to set.
	 */
	public void setCreator( String creator )
	{
		this.creator = creator;
	}
	
	/**
	 * Get the schedule value.
	 * @return The schedule.
	 */
	public String getSchedule()
	{
		return schedule;
	}
	
	/**
	 * Set the schedule value.
	 * @param schedule The schedule to set.
	 */
	public void setSchedule( String schedule )
	{
		this.schedule = schedule;
	}
	
	/**
	 * Get the scheduleType value.
	 * @return The scheduleType.
	 */
	public int getScheduleType()
	{
		return scheduleType;
	}
	
	/**
	 * Set the scheduleType value.
	 * @param type The scheduleType to set.
	 */
	public void setScheduleType( int type )
	{
		this.scheduleType = type;
	}

	/**
	 * Get the endDate value.
	 * @return The endDate.
	 */
	public Date getEndDate()
	{
		return endDate;
	}

	/**
	 * Set the endDate value.
	 * @param endDate The endDate to set.
	 */
	public void setEndDate( Date endDate )
	{
		this.endDate = endDate;
	}
	
	/**
	 * Get the startDate value.
	 * @return The startDate.
	 */
	public Date getStartDate()
	{
		return startDate;
	}

	/**
	 * Set the startDate value.
	 * @param startDate The startDate to set.
	 */
	public void setStartDate( Date startDate )
	{
		this.startDate = startDate;
	}

	/**
	 * Get the scopeIds value.
	 * @return The scopeIds.
	 */
	public String getScopeIds()
	{
		return scopeIds;
	}
	
	/**
	 * Set the scopeIds value.
	 * @param scopeIds The scopeIds to set.
	 */
	public void setScopeIds( String scopeIds )
	{
		this.scopeIds = scopeIds;
	}
	
	/**
	 * Get the scopeTypes value.
	 * @return The scopeTypes.
	 */
	public String getScopeTypes()
	{
		return scopeTypes;
	}
	
	/**
	 * Set the scopeTypes value.
	 * @param scopeTypes The scopeTypes to set.
	 */
	public void setScopeTypes( String scopeTypes )
	{
		this.scopeTypes = scopeTypes;
	}
	
	/**
	 * Get the scopeNames value.
	 * @return The scopeNames.
	 */
	public String getScopeNames()
	{
		return scopeNames;
	}
	
	/**
	 * Set the scopeNames value.
	 * @param scopeNames The scopeNames to set.
	 */
	public void setScopNames( String scopeNames )
	{
		// This setter is named setScopNames, so bean introspection sees a write-only property
		// scopNames, while scopeNames is read-only. Name-based binding to scopeNames will not find
		// this setter.
		this.scopeNames = scopeNames;
	}

	/**
	 * Get the last runId value.
	 * @return The last RunID.
	 */
	public String getLastRunId()
	{
		return lastRunId;
	}
	
	/**
	 * Set the lastRunId value.
	 * @param lastRunId The last RunID to set.
	 */
	public void setLastRunId( String lastRunId )
	{
		this.lastRunId = lastRunId;
	}
	
	/**
	 * Get the LastRunDate value.
	 * @return The lastRunFinished.
	 */
	public Date getLastRunFinished()
	{
		return lastRunFinished;
	}
	
	/**
	 * Set the lastRunFinished value.
	 * @param lastRunFinished The last Run Finished to set.
	 */
	public void setLastFinished( Date lastRunFinished)
	{
		// This setter is named setLastFinished, so bean introspection sees a write-only property
		// lastFinished, while lastRunFinished is read-only.
		this.lastRunFinished = lastRunFinished;
	}
	
	/**
	 * Get the created value.
	 * @return The created.
	 */
	public Date getCreated()
	{
		return created;
	}

	/**
	 * Set the created value.
	 * @param created The created to set.
	 */
	public void setCreated( Date created )
	{
		this.created = created;
	}
	
	public String getImageString()
	{
		String strImage = null;
        
		return strImage;
	}

}
