/*
 * Wizard page that shows only the TPR_NO_PERMS error, written as one HTML table row: an error
 * icon, a link built from the message ID, and the localized text. init must be called before
 * toString, getTitle or getDescription, since they read the locale from m_env.
 */
package vrts.cm.tpr.operation.config;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import javax.servlet.jsp.JspWriter;

import vrts.cm.tpr.util.I18NUtils;
import vrts.ob.ci.utils.Debug;
import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.web.operation.wizard.HTMLWizardPage;

public class NoPermissionsPage extends HTMLWizardPage {

	public static final String PAGE_ID = "WIZARD.TPR.NO_PERMISSIONSS";

	private CommonEnvironment m_env = null;

	private HashMap sessionData = null;

	public NoPermissionsPage() {
	}

	public void init(List containers, List contextInfo, HashMap configData,
			CommonEnvironment env) {
		m_env = env;
	}

	public void toString(JspWriter out) throws IOException {
		Debug.write(this, "In toString of NoPermsPage");
		out.write("<tr><td><img src=\"/sm/images/error.gif\" height=\"32\" width=\"32\" align=\"absmiddle\">&nbsp;</td><td class=\"umierrorText\">");
		String message = I18NUtils.getLocalizedString("TPR_NO_PERMS", m_env
				.getCurrentLocaleID());

		message = I18NUtils.getUMIUrl(getLocalizedString("ERROR_ID"), I18NUtils
				.getUMI("TPR_NO_PERMS", m_env.getCurrentLocaleID()))
				+ "<br>" + message;

		out.write(message);
		out.write("</td></tr>");
		Debug.write(this, "Done with building html page");
	}

	/**
	 * Keeps the session map only so getSessionData can return it; the page itself never reads it.
	 */
	public void showing(HashMap sessData) {
		System.out.println("In showing()");
		sessionData = sessData;
	}

	/**
	 * Finish, Previous and Next each get status 4, and any other button ID gets 1.
	 */
	public long getButtonStatus(String buttonID) {
		if (buttonID.equals("FinishButton"))
			return 4L;
		else if (buttonID.equals("PreviousButton"))
			return 4L;
		else if (buttonID.equals("NextButton"))
			return 4L;
		else
			return 1L;
	}

	public String getTitle() {
		return getLocalizedString("TPR_NO_PERMS_TITLE");
	}

	public String getDescription() {
		return getLocalizedString("TPR_NO_PERMS_DESCRIPTION");

	}

	public String getPageId() {
		return NoPermissionsPage.PAGE_ID;
	}

	public HashMap getSessionData() {
		return sessionData;
	}

	private String getLocalizedString(String key) {
		return I18NUtils.getLocalizedString(key, m_env.getCurrentLocaleID());
	}

}
