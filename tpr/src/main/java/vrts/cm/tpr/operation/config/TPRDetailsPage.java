/*
 * Renders the first step of a reclamation wizard: a name field and three scope radio buttons
 * (array, BE, host), with one button pre-selected from session data and the array button disabled
 * for users without privileges. init must run first to bind the environment and config data, and
 * showing must run before toString, setParameters, commit, getScriptForOnNext or onHelp, because
 * it binds the shared sessionData map those methods read and write. setParameters writes the
 * entered name and scope back into that map, and commit turns the stored scope into a code of 3, 4
 * or 5. getScriptForOnNext builds client-side checks that reject an empty name or one already used
 * by another reclamation process.
 */
package vrts.cm.tpr.operation.config;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

import vrts.cm.tpr.data.query.TPRQueries;
import vrts.cm.tpr.util.I18NUtils;
import vrts.cm.utils.OtherUtils;
import vrts.ob.ci.utils.Debug;
import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.web.core.Environment;
import vrts.ob.web.operation.wizard.HTMLWizardPage;

/**
  * It is the first Page of the wizard where get the information from
  * the users. The name and the type (array, BE or host)
  * of the reclamation process have to be entered here.
  */

public class TPRDetailsPage extends HTMLWizardPage
{
	public static final String PAGE_ID = "WIZARD.CM.TPR.DETAILS";
	private Environment m_env = null;
	private boolean m_analytics = false;
	/**
	 * Null until showing() is called; afterwards it is the caller's own session map, so writes
	 * here are seen by the wizard handlers.
	 */
	private HashMap sessionData = null;
    private HashMap m_configData = null;

    
	// scope type values stored in the session data
	private static final int ARRAY_REC = 1;
	private static final int BE_REC = 2;
	private static final int HOST_REC = 3;

    /**
 	 * Initializes setting ENV 
     *
     */
	public void init(List containers, List contextInfo, HashMap configData, CommonEnvironment env) 
	{
		m_env = (Environment)env;
        m_configData = configData;

		// A null attribute leaves analytics off; a non-null value must be a Boolean or the cast
		// throws ClassCastException.
		Object analytics = m_env.getAttribute("ANALYTICS");
		if( analytics != null && (Boolean)analytics )
		{
		   m_analytics = true;
		}
	}

	/**
 	 * Creates the HTML ofthe page.
     *
     */
	public void toString(JspWriter out)
	throws IOException
	{
		Debug.write(this, "In toString of TPRDetailsPage");

		String name = TPRWizardHandler.getName(sessionData);
		int scope = TPRWizardHandler.getScopeType(sessionData);
		String checked = " checked='true' ";

		String scope_array = "";
		String scope_be = "";
		String scope_host = "";

		// Scope values 1, 4 and 5 all pre-select the array button, 2 selects BE and 3 selects
		// host; any other value leaves every button unchecked until the privilege block below.
		if (scope == 1)
			scope_array = checked;
		else if (scope == 5)
			scope_array = checked;
		else if (scope == 4)
			scope_array = checked;
		else if (scope == 2)
			scope_be = checked;
		else if (scope == 3)
			scope_host = checked;

        // A default is chosen only when no scope is stored (scope < 1). Domain admins and users
        // with storage access get array; all other users get BE, because the array button is
        // disabled for them below. For example, scope 0 for a non-admin without storage access
        // checks BE.
        if (!TPRWizardHandler.isDomainAdmin(sessionData))
        {
            if (!TPRWizardHandler.hasStorageAccessPrivilege(sessionData))
            {
                if (scope < 1)
                    scope_be = checked;
            }
            else if (scope < 1)
                scope_array = checked;
        }
        else
        {
            if (scope < 1)
                scope_array = checked;
        }

		if( m_analytics )
		{
		   out.write("<script src=\"https://www-secure.vendor.example/script/omniture/om_code.js\"" +
			    " language=\"javascript\" type=\"text/javascript\"></script>");
			out.write("<script src=\"https://www-secure.vendor.example/script/omniture/s_code.js\"" +
			    " language=\"javascript\" type=\"text/javascript\"></script>");
		}

		out.write("<tr><td VALIGN=TOP ALIGN=LEFT class='bodyTextSmallBold'><label for='txtName'>");
		// The name is escaped because it is placed inside a single-quoted attribute value.
		out.write(getLocalizedString("TEMPLATE_NAME") + 
			"</label></td><td><input type='text' name='txtName' id='txtName' value='"+escapeHtml(name)+"'><BR><BR>");
		out.write("</td></tr>");

		out.write("<tr><td VALIGN=TOP ALIGN=LEFT class='bodyTextSmallBold'>");
		out.write( getLocalizedString("SCOPE_TYPE") + "</td>");
		out.write("<td VALIGN=MIDDLE ALIGN=LEFT class='bodyTextSmall'>");
		out.write("<input id='rdnArray' type='radio' name='rdnType' "+
				"value='array' "+scope_array+">");
		out.write("<label for='rdnArray'>"+getLocalizedString("ARRAY_TYPE")+"</label>");
		out.write("</td></tr><tr><td></td><td VALIGN=MIDDLE ALIGN=LEFT class='bodyTextSmall'>");
		out.write("<input id='rdnBE' type='radio' name='rdnType' value='be' "+scope_be+">");
		out.write("<label for='rdnBE'>"+getLocalizedString("BE_TYPE")+"</label>");
		out.write("</td></tr><tr><td></td><td VALIGN=MIDDLE ALIGN=LEFT class='bodyTextSmall'>");
		out.write("<input id='rdnHost' type='radio' name='rdnType' value='host' "+scope_host+">");
		out.write("<label for='rdnHost'>"+getLocalizedString("HOST_TYPE")+"</label>");
		out.write("</td></tr>");

        // disable first radio button for users without domain admin or storage access rights.
        if (!TPRWizardHandler.isDomainAdmin(sessionData) && !TPRWizardHandler.hasStorageAccessPrivilege(sessionData))
        {
            // Emitted after the radio buttons so the element with id rdnArray already exists when
            // the script runs.
            out.write("<script type=\"text/javascript\">");
            out.write("document.getElementById(\"rdnArray\").disabled=true;");
            out.write("</script>");
        }

		if( m_analytics )
		{
			// sendAnalytics() is defined by getScriptForPage(), which produces it under the same
			// m_analytics flag.
			out.write("<script language='javascript'>\r\n");

			// log analytics
			out.write("    sendAnalytics(); \r\n" );
			out.write( "</script>\r\n" );
		}

		Debug.write(this, "Done with building html page");
	}

	/** Escapes text for use inside an HTML attribute value.
	  */
	private static String escapeHtml(String text)
	{
		if (text == null)
			return text;
		// The ampersand is replaced first so the entities added by later replacements are not
		// escaped again; "<" becomes "&lt;", not "&amp;lt;".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
			.replace("'", "&#39;").replace("\"", "&quot;");
	}

    public void showing(HashMap sessData)
    {
        System.out.println("In showing()");

        // hold the reference to the current session data,
        // so we can store values to it
        sessionData = sessData;
        // Config entries are copied into the session map and overwrite any session values that use
        // the same keys.
        sessionData.putAll(m_configData);
    }

	/**
	  * Returns the status of the "Finish" and "Previous" buttons (4)
	  * and of all other buttons (1).
     *
     */
	public long getButtonStatus(String buttonID)
	{
		if(buttonID.equals("FinishButton")) return 4L;
		if(buttonID.equals("PreviousButton")) return 4L;
		return 1L;
	}

	public String getTitle() 
	{ 
		return getLocalizedString("TPR_DETAILS_TITLE");
	}

	public String getDescription() 
	{
		return getLocalizedString("TPR_DETAILS_DESCRIPTION");
	}

	public String getPageId()
	{
		// Same value as PAGE_ID.
		return "WIZARD.CM.TPR.DETAILS";
	}

	public  HashMap getSessionData()
	{
		return sessionData;
	}

	/**
	  * Fetches the parameters (name and scope type)
	  * from the user selection.
	  *
	  */
	public void setParameters(Map parameterMap) 
	{
		Debug.write(this, "In setParameters of TPRDetailsPage");

		String method = "";
		String name = "";

		// Each request value is a String array, and only its first element is used. A missing
		// rdnType leaves method empty, and a missing txtName stores an empty name.
		Iterator it = parameterMap.keySet().iterator();
		while(it.hasNext()) 
		{
			String key = (String) it.next();
			String [] value = (String []) parameterMap.get(key);

			if( key.equals("rdnType") )
				method = value[0];

			if( key.equals("txtName") )
				name = value[0];
		}

		sessionData.put ("TPR_NAME", name);

		// Example: "be" stores 2; any other value, including an empty one from a missing
		// parameter, stores HOST_REC (3).
		if (method.equals("array"))
			sessionData.put("SCOPE_TYPE", new Integer(ARRAY_REC));
		else if (method.equals("be"))
			sessionData.put("SCOPE_TYPE", new Integer(BE_REC));
		else
			sessionData.put("SCOPE_TYPE", new Integer(HOST_REC));
	}

	public int commit(String event)
	{
		// Reads the scope through getSelectScopeType rather than getScopeType; array maps to 3, BE
		// to 4, and every other value to 5.
		int stype = TPRWizardHandler.getSelectScopeType(sessionData);

		if (stype == ARRAY_REC)
			return 3;
		else if (stype == BE_REC)
			return 4;
		else 
			return 5; //for HOST
	}

	public boolean showWait()
	{
		return true;
	}

	/** Returns the translated text.
    *
    * @param key Key for translation
    */

    private String getLocalizedString(String key)
    {
	return I18NUtils.getLocalizedString(key, m_env.getCurrentLocaleID());
    }

	public String getScriptForPage()
	{
		// Returns null when analytics is off. The calls to sendAnalytics() in toString and
		// getScriptForOnNext are gated by the same flag, so they never refer to an undefined
		// function.
		if( m_analytics )
		{
			StringBuffer script = new StringBuffer();
			script.append("function sendAnalytics() { " );
			script.append( " try { " );
			script.append( "  s=s_gi('REPORT_SUITE_ID'); " );
			script.append( "  s.server=\""+(String)m_env.getAttribute("servername")+"\";" );
			script.append( "  s.pageName=\"en/us: VOM: TPR New Reclamation Process\";" );
			script.append( "  s.channel=\"Solutions: TPR\";" );
			script.append( "  s.pageType=\"html\";" );
			script.append( "  s.prop27=\"Solutions\";" );
			script.append( "  s.prop41=\"TPR\";" );
			script.append( "  s.prop42=\"VOM\";\r\n" );
			script.append( "  s.prop45=\"VOM 3.1\";\r\n" );
			script.append( "  s.prop46=\"html\";" );
			script.append( "  s.prop47=\"page\";" );
			script.append( "  s.t();" );
			// Any error from the tracking calls is swallowed so the page script keeps running.
			script.append( " }catch(nfe) {} \r\n");
			script.append( "}" );
			return script.toString();
		}
		return null;
	}

	public String getFunctionSignatureForOnNext()
	{
		return "checkSelection()";
	}

	public String getScriptForOnNext()
	{
		StringBuffer script = new StringBuffer();
		// The function name must match the signature returned by getFunctionSignatureForOnNext().
		script.append( "function checkSelection() { \r\n" );

		if( m_analytics )
		{
			script.append( "  sendAnalytics(); \r\n" );
		}

		// make sure name is entered
		script.append( "  if (document.getElementById(\"txtName\").value.length == 0) { \r\n" );
		// The localized message is escaped because it is placed inside a single-quoted JavaScript
		// string.
		script.append( "    alert('" + SelectStoragePage.escapeJavaScript(getLocalizedString("TPR_NO_NAME")) + "'); \r\n" );
		script.append( "    return false; \r\n" );
		script.append( "  } \r\n" );

		// make sure we don't have a duplicated name
		Vector<String> names = TPRQueries.getReclamationNames();

		/**
 		  * If it's an edit operation, remove the current name from the list
		  * otherwise if the user does not change it, it'll send an alert.
		  */
		boolean edit = TPREditWizardHandler.getEdit(sessionData);
		if (edit)
		{
			// Vector.remove(Object) drops only the first matching entry, so the unchanged current
			// name does not trigger the duplicate alert.
			names.remove( TPREditWizardHandler.getName(sessionData) );
		}

		// The list of existing names is taken when the script is generated. The browser compares
		// exact strings, so a name that differs only in case or spacing is not reported as a
		// duplicate.
		script.append( OtherUtils.createJSArray("name_values", names, true) );
		script.append( " for( var i=0; i<name_values.length; i++ ) {" );
		script.append( "   if (document.getElementById(\"txtName\").value == name_values[i]) {" );
		script.append( "    alert('" + SelectStoragePage.escapeJavaScript(getLocalizedString("TPR_DUPLICATE_NAME")) + "'); \r\n" );
		script.append( "    return false; \r\n" );
		script.append( "   }" );
		script.append( " }" );

		script.append( "  return true; \r\n" );

		script.append( "} \r\n" );

		return script.toString();
	}

	public String onHelp()
	{
		// edit and configure use different help topics
		boolean edit = TPREditWizardHandler.getEdit(sessionData);
		// Edit mode and configure mode return different help topic identifiers.
		if (edit)
		{
			return "VOMTPRADDONCURRENT$vom_edit_recl_process";
		}
		return "VOMTPRADDONCURRENT$vom_ref_configure_recl_process";
	}

	public boolean useSliderHelp()
	{
		return false;
	}
}
