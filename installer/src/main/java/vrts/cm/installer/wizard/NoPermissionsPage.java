/*
 * Wizard page shown to users who are not domain admins. It renders a one-row HTML table holding an
 * error icon and a localized no-permission message, using the locale from the environment given to
 * init.
 */
package vrts.cm.installer.wizard;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import javax.servlet.jsp.JspWriter;
import javax.swing.ImageIcon;

import vrts.cm.installer.util.I18NUtils;
import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.web.core.Environment;
import vrts.ob.web.operation.wizard.HTMLWizardPage;
import vrts.ob.web.utils.TypeUtility;

public class NoPermissionsPage extends HTMLWizardPage
{
    private Environment m_Env;
    
    public void init(List containersForSession, List contextInformation, HashMap configData, CommonEnvironment env)
    {
		m_Env = (Environment) env;
    }

    public void toString(JspWriter out) throws IOException
    {
    	ImageIcon icon = new ImageIcon ( getClass().getResource ( "/images/message_error_32.gif") ) ;
        // The icon's real width and height go into the image markup, so the tag matches the GIF
        // loaded from the classpath.
        String iconHtml = TypeUtility.getImageType(icon.toString(),icon.getIconWidth(),icon.getIconHeight()).toString() ;
    	
    	out.write("<table align='left' id='tbl_Permission' style=\"width:100%\">");
    	out.write("<tr><td>");
    	out.write(iconHtml+"</td>");
    	out.write("<td colspan='2' class='bodyTextSmall'>");
    	out.write(I18NUtils.getLocalizedString("NO_PERMISSIONS", m_Env.getCurrentLocaleID()));
    	out.write("</td></tr></table>");
    }

	public long getButtonStatus(String buttonID)
	{
        // Finish, Previous and Next all get status 4 and any other button ID gets 1; equals is
        // called on buttonID, so it must not be null.
        if( buttonID.equals("FinishButton") || buttonID.equals("PreviousButton") || buttonID.equals("NextButton") ) {
            return 4L ;
        }
		return 1L ;
	}

	public String getTitle()
	{
        return I18NUtils.getLocalizedString("NO_PERMISSIONS_TITLE", m_Env.getCurrentLocaleID());
	}
}
