/*
 * A dialog that tests connections to several vCenters at once. It keeps the vCenter ids given at
 * construction and passes them to BatchTestVCConnectionAction.jsp as one comma-separated request
 * parameter. It keeps no submitted state, labels button 2 as CLOSE and returns null for every
 * other button name.
 */
package vrts.cm.beoperations.operation;

import java.io.File;
import java.util.List;
import java.util.Map;

import vrts.cm.beoperations.util.I18NUtils;
import vrts.ob.web.core.Environment;
import vrts.ob.web.operation.WebDialog;

public class BatchTestVCConnectionDialog extends WebDialog
{
	private Environment m_env;
	private List<String> vcIds;
	public BatchTestVCConnectionDialog(String title, int option, Environment env, List<String> vcIds)
	{
		super(title, option);
		this.vcIds=vcIds;
		m_env = env;
	}

	public String includeJSP() 
	{
		return  "sfm"+File.separator+"jsp"+File.separator+"beoperations"+File.separator+"BatchTestVCConnectionAction.jsp";
	}
	/**
	* convenience method to get a localized string for a key
	*/
	private String getLocalizedString(String key)
	{
		return I18NUtils.getLocalizedString(key, m_env.getCurrentLocaleID());
	}

	/**
	 * Dont maintain state for this dialog 
	 */
	public void setParameters(Map paramMap)
	{
	}
	/**
	 * Joins the ids in list order, so [vc1, vc2, vc3] gives "vc1,vc2,vc3", and an empty list gives
	 * an empty string.
	 */
	public void updateJSPParameters(Map<String, String> requestParams)
	{
		String vcidstr="";
		for(String vcId : vcIds){
			if(vcidstr==""){
				vcidstr=vcId;
			}
			else{
				vcidstr+=","+vcId;
			}
		}
		requestParams.put("vcidstr", vcidstr);
	}

	@Override
	public void setParentURL(String parentURL)
	{
		super.setParentURL(parentURL);
	}

	public String getDescription()
	{
        return I18NUtils.getLocalizedString("TESTVCCONN_DESCRIPTION", m_env.getCurrentLocaleID());
	}
		
	public String getHelpPage()
	{
		return "VOMBEOPADDONCURRENT$vom_task_test_vcenter_connection";
	}
	
	public String getButtonName(int id) 
	{
		if(id == 2)
			return getLocalizedString("CLOSE");
		else
			return null;
	}
}
