/*
 * Dialog for taking a business entity offline. It passes the first selected name and ID to a JSP
 * as URL-encoded query values, and it passes them to the parent page's new-window map. It also
 * records the proceed flag posted back in the parameter map. OfflineBEAction reads that flag
 * through doProceed. encodeParam is shared with OnlineBEDialog.
 */
package vrts.cm.beoperations.operation;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vrts.cm.beoperations.util.I18NUtils;
import vrts.ob.web.core.Environment;
import vrts.ob.web.operation.WebDialog;
import vrts.ob.web.schema.loader.PluginManager;

public class OfflineBEDialog extends WebDialog {

	private Environment m_env;
	private List<String> objectNames;
	private List<String> objectIds;

	/**
	 * Defaults to true, so a posted form without a proceed value still lets the operation run.
	 */
	private boolean proceed = true;
	
	public OfflineBEDialog(String title, int option, Environment m_env, List<String> names, List<String> iDs) {
		super(title, option);
		objectNames = names;
		objectIds = iDs;
		this.m_env = m_env;
	}

	/**
	 * Only the first name and ID are sent; entity name "A B" with ID 7 gives bename=A+B&beid=7.
	 */
	public String includeJSP(){
		return ("sfm"+File.separator+"jsp"+File.separator+"beoperations"+File.separator+"OfflineBEAction.jsp?"+
				"bename="+encodeParam(objectNames.get(0))+"&beid="+encodeParam(objectIds.get(0)));
	}

	/** A query value: the text null for null, as the JSPs read it back. */
	static String encodeParam(String value) {
		try {
			// URLEncoder turns spaces into + and reserved characters into percent escapes, so "a&b
			// c" becomes "a%26b+c".
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run in practice.
			throw new IllegalStateException(e);
		}
	}
	

	/**
	* To launch a new window from user specified Panel after Apply/Ok
	*/
	public Map<String, String> getParentNewWindowInputMap() {
		// The map sends the parent to the start-order panel of the application-group details page,
		// using the first ID as both object ID and context info.
		Map<String, String> parentMap = new HashMap<String, String>();
		parentMap.put("tab", "FW.MANAGING");
		parentMap.put("id", "APPL_GROUP_DETAILS_PAGE");
		parentMap.put("Profile", m_env.getProfile());
		parentMap.put("panelID", "APPL_GROUP_DETAILS_STARTORDER_PANEL");
		parentMap.put("ObjectType", "vrts_appl_grp");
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
 		  return I18NUtils.getLocalizedString("BE_OFFLINE_DESCRIPTION", m_env.getCurrentLocaleID());
	  }
	
	  public String getHelpPage()
	  {
		return "VOMBEOPADDONCURRENT$vom_task_stop_be";
	  }
	  
	  @SuppressWarnings("unchecked")
	  public void setParameters(Map parameterMap)
	  {
		  String proceedParams[] = null;
		  // The parameter map holds String arrays, one array per request parameter name.
		  proceedParams = (String[])(String[])parameterMap.get("proceed");
          boolean proceed = true;
          // A missing or empty value means proceed; otherwise only "true" in any letter case gives
          // true, so "yes" gives false.
          if(proceedParams == null || proceedParams.length == 0)
              proceed = true;
          else
              proceed = (new Boolean(proceedParams[0])).booleanValue();
		  System.out.println(proceed);
		 this.proceed = proceed; 
	  }
	  
	  public boolean doProceed() {
		  return this.proceed;
	  }


}
