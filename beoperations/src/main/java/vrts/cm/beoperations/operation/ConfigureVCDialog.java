/*
 * A dialog for adding or changing a vCenter connection, rendered by ConfigureVCAction.jsp. Its
 * values come from the constructor or, after a submit, from the request through setParameters.
 * updateJSPParameters copies them to the page, so the form can be shown again with what was
 * entered. A null vCenter id marks an add and selects the add help page; otherwise the modify help
 * page is used.
 */
package vrts.cm.beoperations.operation;

import java.io.File;
import java.util.Map;

import vrts.cm.beoperations.util.I18NUtils;
import vrts.ob.web.core.Environment;
import vrts.ob.web.operation.WebDialog;

public class ConfigureVCDialog extends WebDialog
{
	private Environment m_env;
	private String vcId;
	String user;
	String address;
	String password;
	String keyPath;
	
	/**
	 * In the argument list, password comes before address.
	 */
	public ConfigureVCDialog(String title, int option, Environment env, String vcId, String user, String password, String address, String keyPath)
	{
		super(title, option);
		this.vcId = vcId;
		this.user = user;
		this.password = password;
		this.address = address;
		this.keyPath = keyPath;
		m_env = env;
	}

	public String includeJSP() 
	{
		return  "sfm"+File.separator+"jsp"+File.separator+"beoperations"+File.separator+"ConfigureVCAction.jsp";
	}
	/**
	* convenience method to get a localized string for a key
	*/
	private String getLocalizedString(String key)
	{
		return I18NUtils.getLocalizedString(key, m_env.getCurrentLocaleID());
	}

	/**
	 * Each value is the first element of the String[] request parameter for its key, so the keys
	 * id, vcuser, vcpassword and address must all be present.
	 */
	public void setParameters(Map paramMap)
	{
		vcId = ((String[])paramMap.get("id"))[0];
		user = ((String[])paramMap.get("vcuser"))[0];
		password = ((String[])paramMap.get("vcpassword"))[0];
		address = ((String[])paramMap.get("address"))[0];
		keyPath = ""; // the key path is not taken from the request
	}
	/**
	 * Null fields are sent as empty strings, so all five keys always reach the JSP.
	 */
	public void updateJSPParameters(Map<String,String> requestParams)
	{
		if (vcId != null)
			requestParams.put("id", vcId);
		else
			requestParams.put("id", "");		
		if (user != null)
			requestParams.put("user", user);
		else
			requestParams.put("user", "");
		if (password != null)
			requestParams.put("password", password);
		else
			requestParams.put("password", "");
		if (address != null)
			requestParams.put("address", address);
		else
			requestParams.put("address", "");
		if (keyPath != null)
			requestParams.put("keyPath", keyPath);
		else
			requestParams.put("keyPath", "");
	}
	
	public String getFunctionSignatureForOnOk()
	{
		return "processOK()";
	}
	
	public String getVcId()
	{
		return vcId; 
	}
	
	public String getUser()
	{
		return user; 
	}
	
	public String getAddress()
	{
		return address; 
	}
	
	public String getPassword()
	{
		return password; 
	}
	
	public String getKeyPath()
	{
		return keyPath; 
	}
	
	@Override
	public void setParentURL(String parentURL)
	{
		super.setParentURL(parentURL);
	}

	public String getDescription()
	{
        return I18NUtils.getLocalizedString("CONFIGUREVC_DESCRIPTION", m_env.getCurrentLocaleID());
	}

	public String getHelpPage()
	{
		if (vcId == null)
		    return "VOMBEOPADDONCURRENT$vom_task_add_virtual_center";
		else
		    return "VOMBEOPADDONCURRENT$vom_task_modify_virtual_center";
	}
}
