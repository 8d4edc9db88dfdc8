/*
 * Confirms and starts manual runs of one or more selected reclamation processes. init pulls an
 * ObjectID out of each context entry into m_ids. getDialog then either refuses with a permission
 * message or returns the confirmation dialog. actionPerformed starts one reclamation job per id
 * once the user picks option 0. All three methods share m_env and m_ids, so init must run before
 * the other two.
 */
package vrts.cm.tpr.operation.run;

import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

import vrts.cm.common.SFMUserInfo;
import vrts.cm.common.SFMUserUtility;
import vrts.cm.data.bean.factory.ObjectFactory;
import vrts.cm.operation.common.CommonOperationResult;
import vrts.cm.tpr.data.bean.Reclamation;
import vrts.cm.tpr.data.query.TPRQueries;
import vrts.cm.tpr.schema.SchemaHandler;
import vrts.cm.tpr.util.I18NUtils;
import vrts.cm.utils.OtherUtils;
import vrts.ob.ci.utils.Debug;
import vrts.ob.common.wizard.IOperationResult;
import vrts.ob.web.core.Environment;
import vrts.ob.web.operation.WebActionAdapter;
import vrts.ob.web.operation.WebDialog;

public class RunReclamationAction extends WebActionAdapter
{
    /**
     * Request environment kept from init; it supplies the locale, the current user, the
     * SFMUSERINFO attribute and the schemaID request parameter.
     */
    private Environment       m_env = null;
    private List              items = null;
    /**
     * Object ids of the selected reclamations, in the order of the context list; every later step
     * walks this list.
     */
    private Vector            m_ids;

    public void init(List selectedObjects, Map contextMap, Environment env)
    {
        Debug.write( this, "init()" );
        m_env = env;
        // The selection comes from the ContextInfoList entry of the context map, not from
        // selectedObjects.
        items = (List) contextMap.get("ContextInfoList");        
        m_ids = new Vector ();
        for (int i=0;i<items.size();i++) {
            // Each entry's string form is parsed into a map, and every entry must hold an ObjectID
            // key, since its value is dereferenced directly.
            HashMap hm = OtherUtils.stringToHashMap(items.get(i).toString());
            String id = hm.get("ObjectID").toString();
            m_ids.add(id);
        }
    }
	
    public WebDialog getDialog()
    {
        Debug.write( this, "getDialog" );
        
        WebDialog dlg = null;
        
        String title   = I18NUtils.getLocalizedString( "TPR_RUN_TITLE",
                                                       m_env.getCurrentLocaleID() );
        String msg     = I18NUtils.getLocalizedString( "TPR_RUN_CONFIRMATION",
                                                       m_env.getCurrentLocaleID() );
        
        // The first reclamation is fetched before the permission check and reused for index 0 of
        // the loop below, so at least one id is required.
        String query = TPRQueries.getReclamation(m_ids.elementAt(0).toString(), m_env.getCurrentLocaleID());
        Class                 objClass = Reclamation.class;
        List <Reclamation>    rps      = ( List ) ObjectFactory.getInstance ().getObjects( objClass,
                                                                                       query,
                                                                                       m_env.getCurrentLocaleID() );
        Reclamation           rp       = rps.get( 0 );
        
        SFMUserInfo user_info = ( SFMUserInfo ) m_env.getAttribute( "SFMUSERINFO" );
        boolean isDomainAdmin = user_info.isDomainAdmin();
        
        // Domain admins skip the check. Other users may run only reclamations whose creator equals
        // their user name, and one foreign reclamation anywhere in the selection rejects the whole
        // request.
        if (!isDomainAdmin) {
            String                 user     = m_env.getCurrentUser();
            for (int i = 0; i < m_ids.size(); i++) {
                if (i > 0) {
                    query = TPRQueries.getReclamation(m_ids.elementAt(i).toString(), m_env.getCurrentLocaleID());
                    rps   = ( List ) ObjectFactory.getInstance ().getObjects( objClass,
                                                                               query,
                                                                               m_env.getCurrentLocaleID() );
                    rp    = rps.get( 0 );
                }
                String                 creator  = rp.getCreator();
                if ( !user.equals( creator ))
                {
                    String message = I18NUtils.getLocalizedString ("TPR_NO_PERMS",
                            m_env.getCurrentLocaleID());
                    // The error-id link is put before the localized text, separated by an HTML
                    // line break.
                    message = I18NUtils.getUMIUrl(I18NUtils.getLocalizedString("ERROR_ID",
                            m_env.getCurrentLocaleID()), I18NUtils.getUMI("TPR_NO_PERMS",
                            m_env.getCurrentLocaleID())) + "<br>" + message;
                    return new WebDialog( message, 0,
                            title, 4 );
                }
            }
        }
        
        // Reached only when the user is a domain admin or every selected reclamation passed the
        // check.
        dlg = new RunReclamationDialog( msg,
                                        3,
                                        title,
                                        2 );
        dlg.setHelpPage( "VOMTPRADDONCURRENT$vom_run_recl_process_manually" );
        return dlg;
    }
    
    public IOperationResult actionPerformed( int selectedOption ) 
    {
        Debug.write( this, "actionPerformed" );
        CommonOperationResult cr = new CommonOperationResult();
        String message = "";
        ImageIcon icon = null;
        boolean failed = false;
        // Only option 0 starts runs; any other choice returns null.
        if ( selectedOption == 0 )
        {
            for (int i=0;i<m_ids.size();i++) {
                String id = m_ids.elementAt(i).toString();
                Statement stmt     = null;
                try
                {
                    String                 user      = m_env.getCurrentUser();
                    SFMUserInfo            user_info = ( SFMUserInfo ) m_env.getAttribute( "SFMUSERINFO" );
                    String                 creds     = user_info.getDomainCredential();
                    // Users who are not domain admins run the job with the admin credential from
                    // SFMUserUtility instead of their own domain credential.
                    if (!user_info.isDomainAdmin())
                    {
                        creds = SFMUserUtility.getInstance().getAdminCredential();
                    }
                    Locale locale = m_env.getCurrentLocaleID();
                    String loc = locale.toString();
                    String schema = m_env.getRequestObject().getParameter ("schemaID");
                    SchemaHandler.performReclamation( id, loc, user, creds, schema );
                    // The failed flag keeps a later success from replacing an earlier failure
                    // message. With ids A, B and C where B throws, the final result is the failure
                    // text and error icon even though C succeeded.
                    if ( !failed )
                    {
                        message = I18NUtils.getLocalizedString( "TPR_RUN_SUCCESS",
                                                                m_env.getCurrentLocaleID() );
                        icon = new ImageIcon(RunReclamationAction.class.getResource( "/images/success.gif" ));
                    }
                } catch ( Exception e )
                {
                    // A failure for one id is logged, and the loop goes on with the next id.
                    failed = true;
                    Debug.write( this, "performReclamation failed for " + id + ": " + e );
                    message = I18NUtils.getLocalizedString( "TPR_RUN_FAILURE",
                                                            m_env.getCurrentLocaleID() );
                    icon = new ImageIcon(RunReclamationAction.class.getResource( "/images/error.gif" ));
                }           
            }
            
            // With an empty id list the result carries an empty message and a null icon.
            cr.setResult( message );
            cr.setIcon (icon);
            return cr;
        }
        return null;
    }
    
}
