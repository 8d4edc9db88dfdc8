/*
 * Builds the map of values behind a reclamation summary panel. getSummaryData handles only the
 * TPR_RECLAMATION_SUMMARY id; for it, getTPRSummaryData runs with the context map stored by
 * setContextInfoMap, so that setter must be called first. The static builder finds the reclamation
 * named in the context and renders its name and small icon, plus four labelled properties, through
 * ReclamationRenderer. The large icon, the minimum count and the property list are put into the
 * map even when no reclamation is found.
 */
package vrts.cm.tpr.data.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.swing.ImageIcon;

import vrts.cm.data.bean.factory.ObjectFactory;
import vrts.cm.tpr.data.metadata.ReclamationMeta;
import vrts.cm.tpr.data.query.TPRQueries;
import vrts.cm.tpr.data.renderer.ReclamationRenderer;
import vrts.cm.tpr.util.I18NUtils;
import vrts.cm.tpr.util.IconFactory;
import vrts.ob.ci.dom.Property;
import vrts.ob.web.core.Environment;
import vrts.ob.web.utils.TypeUtility;

public class TPRSummaryPanelBean
{
	/**
	 * Keys under which getTPRSummaryData stores its results.
	 */
	public static final String SUMMARY_PROPS = "SUMMARY_PROPS";
	public static final String SUMMARY_MIN_SHOW = "SUMMARY_MIN_SHOW";
	public static final String SUMMARY_ICON = "SUMMARY_ICON";
	public static final String SUMMARY_SMALL_ICON = "SUMMARY_SMALL_ICON";
	public static final String SUMMARY_OBJECT_NAME = "SUMMARY_OBJECT_NAME";

	/**
	 * Null until setContextInfoMap runs. For the summary id, getTPRSummaryData calls get on this
	 * map, so a null map throws NullPointerException.
	 */
	private Map contextMap;

    /**
     * Set the <code>context info</code> property value.
     * @param info The info to set.
     */
    public void setContextInfoMap(Map info)
    {
    	contextMap = info;
    }

    public Map<String,Object> getSummaryData( String compID, HttpServletRequest request )
    {
    	Map<String,Object> summaryData = null;
    
    	// A null or any other id returns null rather than an empty map.
    	if ( compID != null && compID.equals( "TPR_RECLAMATION_SUMMARY" ) )
    		summaryData = getTPRSummaryData( contextMap, compID, request );
    
    	return summaryData;
    }
    
    public static Map getTPRSummaryData( Map contextMap, String compID, HttpServletRequest request )
    {
    	Map summaryData = new HashMap();
        
        List propList = new ArrayList();
        
        // The session's Environment supplies the locale for the query, the object lookup and the
        // labels. It is used only when a context id exists.
        Environment env = (Environment) request.getSession().getAttribute( "Environment" );
        
        String iconString = null;
        // The icon is loaded from the classpath on every call and turned into a path by
        // IconFactory.
        ImageIcon imageIcon = new ImageIcon( TPRSummaryPanelBean.class.getResource( "/images/rp32.gif" ) );
        iconString = IconFactory.getImagePath( imageIcon, request );
            
        // ObjectID takes precedence and ContextInfo is the fallback. The value is cast to String,
        // so any other type fails with ClassCastException.
        Object ci = contextMap.get("ObjectID");
        if(ci == null)
            ci = contextMap.get("ContextInfo");
                
        if ( ci != null )
        {
        	String query = TPRQueries.getReclamation( (String)ci, env.getCurrentLocaleID() );
        	Class<Reclamation> objClass = Reclamation.class;
        	List<Reclamation> reps = ObjectFactory.getInstance().getObjects( objClass, query, env.getCurrentLocaleID() );
        	
        	// Only the first row is used. An empty or null result leaves out the name, small icon
        	// and properties, but the remaining keys are still filled.
        	if ( reps != null && reps.size() > 0 )
        	{
        		Reclamation r = (Reclamation)reps.get( 0 );
        		
        		if ( r != null )
        		{
        			summaryData.put( SUMMARY_OBJECT_NAME, ReclamationRenderer.getName( r, env, request, false ).toString() ); 
        			summaryData.put( SUMMARY_SMALL_ICON, TypeUtility.getImageType( ReclamationRenderer.reclamationIcon.toString() ).toString() );
        			
        			// properties
        			Property prop = new Property( 7, 0L, getLocalizedString( ReclamationMeta.SCHEDULE_FIELD.getRbID(), env ), ReclamationRenderer.getSchedule( r, env ) );
        			// Properties are stored in the order they are added here: schedule, start
        			// date, created, then scope.
        			propList.add( prop );	
        			
        			prop = new Property( 7, 0L, getLocalizedString( ReclamationMeta.START_DATE.getRbID(), env ), ReclamationRenderer.getStartDate( r, env, request ) );
        			propList.add( prop );	
        			
        			prop = new Property( 7, 0L, getLocalizedString( ReclamationMeta.CREATED_FIELD.getRbID(), env ), ReclamationRenderer.getCreated( r, env, request ) );
        			propList.add( prop );		
        			
        			prop = new Property( 7, 0L, getLocalizedString( ReclamationMeta.SCOPE_NAMES_FIELD.getRbID(), env ), ReclamationRenderer.getScope( r, env, request, 1, true ) );
        			propList.add( prop );	
        			
        			
        		}
        	}
        }
        summaryData.put( SUMMARY_ICON, iconString );		
    	// The minimum is fixed at 3, while up to four properties can be added.
    	summaryData.put( SUMMARY_MIN_SHOW, new Integer( 3 ) );
    	
    	summaryData.put( SUMMARY_PROPS, propList );
        
    	
        return summaryData;
    }
        
    /**
     * Resolves a resource-bundle key in the environment's current locale through I18NUtils.
     */
    protected static String getLocalizedString( String key, Environment env )
    {
    	return I18NUtils.getLocalizedString( key, env.getCurrentLocaleID() );
    }
}
