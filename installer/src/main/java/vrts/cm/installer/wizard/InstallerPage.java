package vrts.cm.installer.wizard;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import vrts.cm.installer.util.I18NUtils;
import vrts.cm.installer.util.InstallerConstants;
import vrts.cm.installer.util.OperationUtils;
import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.web.core.Environment;
import vrts.ob.web.operation.wizard.HTMLWizardPage;

/**
 * The distribution page of the create and edit wizards: name, version, description, cross-platform
 * check box and the table of staged files (view sfm/jsp/installer_page.jsp). Its posted form goes
 * into session data under InstallerWizardHandler.PARAM_MAP_KEY. The view's AJAX calls (parameter
 * "step") reach the upload-table helpers of OperationUtils.
 */
public class InstallerPage extends HTMLWizardPage
{
	public static final String PAGE_ID = "InstallerPage";

	private Environment m_env;
	private HashMap sessionData;
	private Map mParameterMap;

	public void init( List containersForSession, List contextInformation, HashMap configData, CommonEnvironment env )
	{
		m_env = (Environment) env;
	}

	public void showing( HashMap sessData )
	{
		sessionData = sessData;
	}

	/** Previous only when the wizard began on the distribution list (ShowPrevBtn); never Next. */
	public long getButtonStatus( String buttonID )
	{
		if ( buttonID.equals("NextButton")
				|| ( buttonID.equals("PreviousButton") && !"true".equals(sessionData.get(EditDistributionWizardHandler.SHOW_PREV_BTN)) ) )
			return 4L;
		return 1L;
	}

	public String getTitle()
	{
		return I18NUtils.getLocalizedString("DISTRIBUTION_MGR_SOL_TITLE", m_env.getCurrentLocaleID());
	}

	public String includeJSP()
	{
		return "sfm/jsp/installer_page.jsp";
	}

	public void setParameters( Map parameterMap )
	{
		mParameterMap = parameterMap;
	}

	public int commit( String event )
	{
		sessionData.put( InstallerWizardHandler.PARAM_MAP_KEY, mParameterMap );
		return 0;
	}

	/** Finish refuses an empty name or version, or one holding other characters than the allowed ones. */
	public String getFunctionSignatureForOnFinish()
	{
		return "checkNameAndVersion()";
	}

	public String getScriptForOnFinish()
	{
		return "function checkNameAndVersion() {\n"
				+ check( InstallerConstants.HTMLFIELD_NAME, InstallerConstants.VALID_CHARACTERS_NAME, "INVALID_NAME" )
				+ check( InstallerConstants.HTMLFIELD_VERSION, InstallerConstants.VALID_CHARACTERS_VERSION, "INVALID_VERSION" )
				+ "  return true;\n}\n";
	}

	/** The field must hold one or more of the allowed characters ('a-z', 'A-Z' as the class a-zA-Z), else an alert names them. */
	private String check( String field, String allowed, String key )
	{
		return "  if (!/^[" + allowed.replaceAll( "'(.*?)'(, )?", "$1" ) + "]+$/.test(document.wizardForm." + field + ".value)) {\n"
				+ "    alert(\"" + I18NUtils.getLocalizedString( key, m_env.getCurrentLocaleID(), allowed ) + "\");\n    return false;\n  }\n";
	}

	/** The package being edited (session data pkgid), "" when creating. */
	public String getPackageId()
	{
		Object pkgID = sessionData.get( EditDistributionWizardHandler.PKG_ID );
		return pkgID == null ? "" : (String) pkgID;
	}

	public String onAJAXAction( HttpServletRequest request, HttpServletResponse response )
	{
		String step = request.getParameter("step");
		String answer = null;
		if ( "add".equals(step) )
			answer = OperationUtils.uploadFileStep1( request, response, m_env.getCurrentLocaleID() );
		else if ( "uploaded".equals(step) )
			answer = OperationUtils.uploadFileStep3( request, response );
		else if ( "remove".equals(step) )
			answer = OperationUtils.removeUploadedFile( request, response );
		else if ( "validate".equals(step) )
			answer = OperationUtils.validateAddOnAlreadyExists( request, response );
		// The script follows the table page the helpers may have written.
		if ( answer != null )
		{
			try
			{
				response.getWriter().write( answer );
			} catch ( IOException e )
			{
				throw new IllegalStateException( e );
			}
		}
		return null;
	}
}
