/*
 * Drives a wizard that creates an add-on distribution from files a user has uploaded. init keeps
 * the environment, which every later step reads for the locale, the user info and the session, so
 * it must run before updateWizardData or doOperation. updateWizardData picks the first page from
 * the user's domain-admin flag. doOperation then takes the submitted parameter map, checks the
 * add-on's name and version, and renames the temporary upload folder. It then sends a create
 * request to the management server and turns the JSON reply into a message with a success or error
 * icon.
 */
package vrts.cm.installer.wizard;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.ImageIcon;

import vrts.cm.common.SFMResolveConf;
import vrts.cm.common.SFMUserInfo;
import vrts.cm.installer.util.I18NUtils;
import vrts.cm.installer.util.OperationUtils;
import vrts.cm.installer.util.OtherUtils;
import vrts.cm.operation.common.CommonOperationResult;
import vrts.cm.operation.common.ResultObj;
import vrts.cm.operation.common.WizardUtils;
import vrts.mgmt.shared.table.TableModelUtils;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.xportal.vss.utils.UserInfo;
import vrts.ob.ci.xportal.vss.utils.XprtlClient;
import vrts.ob.ci.xportal.vss.utils.XprtlClientError;
import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.common.wizard.IOperationResult;
import vrts.ob.common.wizard.PageExistsException;
import vrts.ob.common.wizard.WizardController;
import vrts.ob.common.wizard.WizardHandlerAdapter;
import vrts.ob.web.core.Environment;
import vrts.ob.web.core.utils.SMLogManager;

public class InstallerWizardHandler extends WizardHandlerAdapter {

	public static final String WIZ_ID = "InstallerWizard";
	public static final String PARAM_MAP_KEY = "PARAM_MAP_KEY";
    public static final String CONTEXTINFO_MAP = "CONTEXTINFO_MAP";
    
    private Environment m_Env;
    private WizardController m_controller;
    
    // Context info Map
    private Map contextInfoMap;
    
    public InstallerWizardHandler ( Map contextInfoMap ) {
        this.contextInfoMap = contextInfoMap;
    }
    
    public void init( List containers, List contextInfo, CommonEnvironment env )
    {
		m_Env = (Environment) env;
    }
    
    public String getHandlerId ()
    {
        return WIZ_ID;
    }
    
    public void updateWizardData( WizardController controller )
    {
    	SMLogManager.getLogger().log(Level.FINE, "updateWizardData()");
        
        // store the context info in the session
        controller.getSessionData().put( CONTEXTINFO_MAP, this.contextInfoMap );
        
    	try
    	{
    		m_controller = controller;
    		
            // If user does not have permissions, do not proceed.
        	SFMUserInfo user_info = (SFMUserInfo ) m_Env.getAttribute( "SFMUSERINFO" );
        	// Domain admins get the installer page first; any other user only gets the page saying
        	// they lack permission. The SFMUSERINFO attribute must already be set in the
        	// environment.
        	if( user_info.isDomainAdmin() )
        	{
                m_controller.addPage( InstallerPage.PAGE_ID, InstallerPage.class.getName() );
                m_controller.setFirstPage( InstallerPage.PAGE_ID );
        	}
        	else
        	{
        		m_controller.addPage( NoPermissionsPage.class.getSimpleName(),
        			NoPermissionsPage.class.getName() );
                m_controller.setFirstPage( NoPermissionsPage.class.getSimpleName() );
        	}
    	}
    	catch( PageExistsException pee )
    	{
            SMLogManager.getLogger().log(Level.SEVERE, "Page Exists", pee);
    	}
    }
    
	@Override
	public IOperationResult doOperation(HashMap sessionData)
	{
		// The parameter map stores each value as a String array, as request parameters do;
		// createStore reads element 0 of each.
		return createStore((Map)sessionData.get(PARAM_MAP_KEY));
	}
    
    /**
     * The user has not selected CrossPlatform CheckBox,so take the selected OSList
     * from table stored in session
     */
    private String getSelectedPlatforms( Map mParameterMap) {
    	// An empty string stands for cross-platform, chosen when the checkbox's first value is
    	// "1".
    	String[] crossPlatformValue = (String[]) mParameterMap.get("checkboxCrossPlatform");
    	if(crossPlatformValue!=null && "1".equals(((String[])mParameterMap.get("checkboxCrossPlatform"))[0])){
    		return "";
    	}
    	String wizardID = ((String[])mParameterMap.get("wizardID"))[0];
    	// Otherwise the platforms come from the upload table kept in the session under
    	// generateTableID(wizardID); for example, wizard ID w1 gives UploadTable_w1.
    	UploadedFileTableModel model = (UploadedFileTableModel) TableModelUtils.getTableFromSession(m_Env.getRequestObject().getSession(),
    			UploadedFileTableModel.MY_TABLE_MODELS, UploadedFileTableModel.generateTableID(wizardID));
    	return model.getSelectedPlatforms();
    }
    /**
     * The steps run in a fixed order: duplicate check, folder rename, server request, then reply
     * parsing. The temporary directory is removed after a duplicate, after a failed rename and
     * after a request that got a reply. The display name sent to the server is the same as the
     * name.
     */
    private IOperationResult createStore(Map mParameterMap)
	{
    	String name = ((String[])mParameterMap.get("name"))[0];
    	String friendlyName = name ;
    	String version = ((String[])mParameterMap.get("version"))[0];
    	String description = ((String[])mParameterMap.get("description"))[0];
    	String wizID = ((String[])mParameterMap.get("wizardID"))[0];
    	String csName = SFMResolveConf.getSFMResolveConf().getCMSHostName();
    	
    	
    	// Add On package with same name & version is not allowed.
    	if ( OperationUtils.isAddonAlreadyExist( name, version ))
    	{
    		// Delete tmp directory
    		OtherUtils.removeTmpDir(wizID);
    		
    		return processResult ( false, createFailureMessage( I18NUtils.getLocalizedString( "ADDON_ALREADY_EXISTS", m_Env.getCurrentLocaleID() ) ) );
    	}
    	
    	// Rename the temporary upload folder
    	File oldFile = new File(OtherUtils.getTmporaryUploadPath(wizID));
    	File newFile = new File ( OperationUtils.getTempDirToBeRenamed( name, version, wizID ) );
    	// renameTo reports failure by returning false instead of throwing; the message then has an
    	// empty detail, so only the localized UPLOAD_FAILURE heading shows.
    	if ( !oldFile.renameTo(newFile) )
    	{
    		// Delete tmp directory
    		OtherUtils.removeTmpDir(wizID);
    		
    		return processResult ( false, createFailureMessage( "" ) );
    	}
    	
		String response = "";	
		try {
	    	HashMap<String, String> params = new HashMap<String, String>();
			// These parameters form the query for sfme.pl on the host from SFMResolveConf: a
			// create action under manage_distributions, with the add-on directory name as the ID
			// and the temp stage directory as the source.
			params.put("operation", "manage_distributions");
			params.put("addon-id", OperationUtils.getAddOnDirName( name, version ) );
			params.put("action", "create");
			params.put("stage-dir", OperationUtils.getTempStageDir( wizID ) );
			params.put("upload", "1");
			// This is empty when cross-platform was checked; otherwise it is a comma-separated
			// platform list from the upload table.
			params.put("platforms", getSelectedPlatforms(mParameterMap));
			params.put("friendly-name", friendlyName);
			// The description is sent only when it is non-empty.
			if(!"".equals(description) && description!=null){
				params.put("description", description);
			}
	    	
	    	SFMUserInfo sfmuser = (SFMUserInfo)m_Env.getAttribute("SFMUSERINFO");
	    	// The credential is looked up for the same host the request goes to and wrapped in the
	    	// client's UserInfo.
	    	String cred = sfmuser.getCredential(csName);
	    	XprtlClient m_xprtlClient = new XprtlClient(new UserInfo(cred));
	    	response = m_xprtlClient.httpGet(csName, "/admin/cgi-bin/sfme.pl", null, params, m_Env.getCurrentLocaleID());
		} catch (XprtlClientError e) {
			// A client error returns at once with the server's UMI link and localized description
			// instead of the generic failure heading.
			Debug.write(this, e);
			return processXerror(e);
		}
		
		// Delete tmp directory
		OtherUtils.removeTmpDir(wizID);
		
		// build the result
		boolean result = false;
		
		// Only the first ResultObj in the parsed reply counts. A return code of 0 marks success;
		// any other code logs the raw reply and fails with that object's error text. A reply with
		// no ResultObj falls through to the generic failure.
		List resObjs = WizardUtils.createJsonObj(new StringBuffer(response));
    	Iterator iter = resObjs.iterator();
    	while( iter.hasNext() )
		{
    		Object obj = iter.next();
    		if ( obj instanceof ResultObj )
    		{
    			ResultObj resObj = (ResultObj) obj;
    			int retCode = resObj.getRetCode();
    			if(retCode != 0) {
    				SMLogManager.getLogger().log(Level.SEVERE, response);
    				return processResult(false, createFailureMessage( resObj.getError() ) );
    			}
    			else {
    				result = true ;
    				break;
    			}
    		}
		}
    	
    	if ( result )
    		return processResult(true, I18NUtils.getLocalizedString( "UPLOAD_SUCCESS", m_Env.getCurrentLocaleID()) );
		
		return processResult(false, createFailureMessage("") );
	}
    
    private String createFailureMessage ( String message )
    {
    
        // For example, an empty detail gives the localized heading, two br tags and nothing else.
        return I18NUtils.getLocalizedString( "UPLOAD_FAILURE",
    		m_Env.getCurrentLocaleID() ) + "<br><br>" + message;                	
    }
    
    private IOperationResult processXerror(XprtlClientError error) 
    {
		// The UMI link text comes first, built with an empty second argument, followed by the
		// error description in the user's locale.
		String message = vrts.cm.utils.I18NUtils.getUMIUrl(error.getUMIMessage(), "")
				+ error.getErrorDescription( m_Env.getCurrentLocaleID() );
		return processResult( false, message );
	}
	
	private IOperationResult processResult(boolean result, String message) 
	{
		CommonOperationResult cr = new CommonOperationResult();		
		ImageIcon icon = null;
		// Both icons are loaded as classpath resources through InstallerOperationHandler's class:
		// success.gif for a good result, error32.gif otherwise.
		if(result) {		
			icon = new ImageIcon(InstallerOperationHandler.class.getResource("/images/success.gif"));
		}
		else {
			icon = new ImageIcon(InstallerOperationHandler.class.getResource("/images/error32.gif"));
		}		
		cr.setResult( message );
		cr.setIcon( icon );
		
		return cr;
	}
}
