/*
 * Dialog for bringing a business entity online. Like OfflineBEDialog, it passes the first name and
 * ID to a JSP and to the parent page's new-window map, and it records the posted proceed flag.
 * Unlike the offline dialog, it has the flag gate the parent. When proceed is false, no parent
 * refresh happens for any button and the new-window map is empty.
 */
package vrts.cm.beoperations.operation;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vrts.cm.beoperations.util.I18NUtils;
import vrts.ob.web.core.Environment;
import vrts.ob.web.operation.WebDialog;
import vrts.ob.web.schema.loader.PluginManager;

public class OnlineBEDialog extends WebDialog {

	private Environment m_env;
	private List<String> objectNames;
	private List<String> objectIds;

	/**
	 * Defaults to true, so a posted form without a proceed value still lets the operation run and
	 * refresh the parent.
	 */
	private boolean proceed = true;
	
	public OnlineBEDialog(String title, int option, Environment m_env, List<String> names, List<String> iDs) {
		super(title, option);
		objectNames = names;
		objectIds = iDs;
		this.m_env = m_env;
	}

	/**
	 * Reuses the offline dialog's encoder, so both JSPs receive the same encoding, with a null
	 * value sent as the text null.
	 */
	public String includeJSP(){
		return ("sfm"+File.separator+"jsp"+File.separator+"beoperations"+File.separator+"OnlineBEAction.jsp?"+
				"bename="+OfflineBEDialog.encodeParam(objectNames.get(0))+"&beid="+OfflineBEDialog.encodeParam(objectIds.get(0)));
	}
	
	/* (non-Javadoc)
	 * @see vrts.ob.web.operation.WebDialog#getParentRefresh(int)
	 */
	@Override
	public boolean getParentRefresh(int buttonID) {
        // A false proceed flag overrides whatever refresh flags were set on the dialog.
        if(!proceed)
            return false;
        return super.getParentRefresh(buttonID);
    }

	/**
	* To launch a new window from user specified Panel after Apply/Ok
	*/
	public Map<String, String> getParentNewWindowInputMap() {
		// An empty map means no new window is opened from the parent when the operation is not
		// going ahead.
		if(!proceed)
            return Collections.emptyMap();
        Map<String, String> parentMap = new HashMap<String, String>();
		parentMap.put("tab", "FW.MANAGING");
		parentMap.put("id", "APPL_GROUP_DETAILS_PAGE");
		parentMap.put("Profile", m_env.getProfile());
		parentMap.put("panelID", "APPL_GROUP_DETAILS_STARTORDER_PANEL");
		parentMap.put("ObjectType", "vrts_appl_grp");
		// The first selected ID serves as both the object ID and the context info.
		parentMap.put("ObjectID", objectIds.get(0));
		parentMap.put("ContextInfo", objectIds.get(0));
		parentMap.put("ObjectName", objectNames.get(0));
		parentMap.put("schemaID",
				PluginManager.getInstance().getSchemaIdByName(m_env.getProfile(),
						m_env.getCurrentLocaleID()));
		return parentMap;
	}
	
	 public String getDescription()
	{
 		  return I18NUtils.getLocalizedString("BE_ONLINE_DESCRIPTION", m_env.getCurrentLocaleID());
	}
  
	public String getHelpPage()
	{
		return "VOMBEOPADDONCURRENT$vom_task_start_be";
	}
	
	@SuppressWarnings("unchecked")
	public void setParameters(Map parameterMap)
	{
		 String proceedParams[] = null;
		 proceedParams = (String[])(String[])parameterMap.get("proceed");
         boolean proceed = true;
         // A missing or empty value means proceed; otherwise only "true" in any letter case gives
         // true.
         if(proceedParams == null || proceedParams.length == 0)
            proceed = true;
         else
            proceed = (new Boolean(proceedParams[0])).booleanValue();
		 System.out.println(proceed);
		this.proceed = proceed; 
	}
	
	/**
	 * Read by OnlineBEAction.runBEOperation once the parameters have been set.
	 */
	public boolean doProceed() {
		return this.proceed;
	}
  

}
