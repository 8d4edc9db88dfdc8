/*
 * Wizard page that lists a chosen solution's distributions through distribution_list.jsp and, on
 * commit, saves the selected package's ID into the wizard session. Its state is filled by separate
 * calls: init sets the environment and locale, showing keeps the session map and setParameters
 * keeps the request parameters. Both showing and setParameters must therefore come before commit.
 * Title and description use the locale captured in init.
 */
package vrts.cm.installer.wizard;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.jsp.PageContext;

import vrts.cm.installer.util.OtherUtils;
import vrts.cm.installer.util.I18NUtils;
import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.web.core.Environment;
import vrts.ob.web.operation.wizard.HTMLWizardPage;

/**
 * 
 *  Select distribution page displays distributions of a selected solution
 */
public class SelectDistributionPage extends HTMLWizardPage
{

	public static final String PAGE_ID = "SelectDistributionPage";
	public static final String DIST_TABLE = "DIST_TABLE";

	private Map mParameterMap = null;
	private Environment m_env = null;
	private HashMap m_configData = null;
	private HashMap sessionData = null;
	private PageContext m_pageContext = null;
	private List contextInfo = null;
	private Locale m_Locale;

	public void init( List containersForSession, List contextInformation, HashMap configData, CommonEnvironment env )
	{
		m_env = (Environment) env;
		m_Locale = m_env.getCurrentLocaleID();
		m_configData = configData;
		contextInfo = contextInformation;
	}

	public void showing( HashMap sessData )
	{
		sessionData = sessData;
	}
	
	public long getButtonStatus(String buttonID)
	{
        // Finish and Previous get status 4; Next and any other button get 1.
        if( buttonID.equals("FinishButton") || buttonID.equals("PreviousButton") ) {
            return 4L ;
        }
		return 1L ;
	}

	public String getTitle()
	{
        return I18NUtils.getLocalizedString("DISTRIBUTION_MGR_SOL_TITLE", m_Locale);
	}

	public String getDescription()
	{
        return I18NUtils.getLocalizedString("DISTRIBUTION_MGR_SOL_SELECT_DIST", m_Locale);
	}

    public String getPageId()
	{
		return PAGE_ID ;
	}
    
    public HashMap getSessionData()
    {
    	return sessionData;
    }
    
    public void setPageContext( PageContext pageContext )
	{
    	m_pageContext = pageContext;
	}
	
    public void setParameters( Map parameterMap )
    {
    	mParameterMap = parameterMap;
    }
		
	public String getFunctionSignatureForOnNext()
	{
		return "onNext()";
	}
	
    public String includeJSP()
    {
        String sStr =  "sfm/jsp/distribution_list.jsp";
        return sStr;
    }

	public int commit( String event)
	{
		// Store the package id of the selected distribution in the session
		String[] selValue = (String[]) mParameterMap.get("packages_sel");
		String pkgID =  (String) OtherUtils.stringToHashMap(selValue[0]).get("ObjectID"); 
		sessionData.put("pkgid", pkgID);
		
		return 0;
	}

	public boolean useSliderHelp() 
	{
        return false;
	}
	private String getLocalizedString( String key )
	{
		// Reads the locale from the environment again instead of using m_Locale.
		return  I18NUtils.getLocalizedString(key, m_env.getCurrentLocaleID());
	}
}
