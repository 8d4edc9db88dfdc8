package vrts.cm.tpr.operation.config;

import java.util.HashMap;
import java.util.Map;

import vrts.cm.tpr.schema.SchemaHandler;
import vrts.ob.ci.utils.Debug;
import vrts.ob.web.scheduler.ScheduleJobAdapter;

public class TPRScheduleJob extends ScheduleJobAdapter {
	
    private String m_jobName = null;
    private String m_groupName = null;
    protected Map<String, String> m_context = null;
    
    public static final String USER = "USER";
    public static final String RECLAMATION_ID = "RECLAMATION_ID";
    public static final String RECLAMATION_NAME = "RECLAMATION_NAME";
    public static final String CREDENTIALS = "CREDENTIALS";
    public static final String LOCALE = "LOCALE";
    public static final String SCHEMA = "SCHEMA";
    public static final String BASE = "BASE";
	
	/**
     * Creates the job from a job name, group name and context map.
     * 
     * @param jobName
     * @param groupName
     * @param contextMap
     */
    public TPRScheduleJob(String jobName, String groupName, Map<String, String> contextMap) {
        super(jobName, groupName, contextMap);
        m_jobName = jobName;
        m_groupName = groupName;
        m_context = contextMap;
    }

    /**
     * Creates the job for a reclamation; the job is named after the
     * reclamation and grouped under this class name.
     */
    public TPRScheduleJob(String user, String reclamationId, 
    		String reclamationName, String creds, String locale, String schema, String hostContext, String host, String base) {
    	
        this(reclamationName, null, null);
        
        m_context = new HashMap<String, String>();
        m_context.put(USER, user);
        m_context.put(RECLAMATION_ID, reclamationId);
        m_context.put(RECLAMATION_NAME, reclamationName);
        m_context.put(CREDENTIALS, creds);
        m_context.put(LOCALE, locale);
        m_context.put(SCHEMA, schema);
        
        m_jobName = m_context.get(RECLAMATION_NAME);
        m_groupName = TPRScheduleJob.class.getName();
        
    }
    
    public void execute() {
    	
    	 try {

    		 SchemaHandler.performReclamation(
         			m_context.get(RECLAMATION_ID), 
    				m_context.get(LOCALE), 
    				m_context.get(USER), 
    				m_context.get(CREDENTIALS),
    				m_context.get(SCHEMA)
    				);
    		 
         } catch (Exception e) {
         	
         	Debug.write(this, "Exception occured when running scheduled reclamation: " + m_context.get(RECLAMATION_NAME) + ": " + e);
         	e.printStackTrace();
         	
         }
    	
    }
    
    /**
     * Get group name
     * 
     * @return groupName
     */
    public String getGroupName() {
        return m_groupName;
    }

    /**
     * Get job name
     * 
     * @return jobName
     */
    public String getJobName() {
        return m_jobName;
    }

    /**
     * Provide context map
     * 
     * @param context Map<String, String>
     */
    public void setContextMap(Map<String, String> context) {
        m_context = context;
    }

    /**
     * Get context map
     * 
     * @return Map<String, String>
     */
    public Map<String, String> getContextMap() {
        return m_context;
    }
}
