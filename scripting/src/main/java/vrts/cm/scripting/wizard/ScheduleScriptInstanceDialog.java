/*
 * Renders the schedule-editing dialog as HTML and JavaScript that embeds a Flash movie. toString
 * writes script includes under the request's context path and a loading placeholder. It then
 * writes code that either embeds the movie with its startup parameters or shows a need-Flash
 * message, and defines saveSchedule, which forwards the call to the movie. The OK action is wired
 * to saveSchedule through getFunctionSignatureForOnOk, and button 3 is labelled Save through
 * getButtonName.
 */
package vrts.cm.scripting.wizard;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import vrts.cm.common.SFMUserInfo;
import vrts.cm.scripting.util.I18NUtils;
import vrts.ob.web.core.Environment;
import vrts.ob.web.operation.WebDialog;

public class ScheduleScriptInstanceDialog extends WebDialog
{
	private static final String SWF_NAME = "ScriptSolution";
	/**
	 * Kept in single quotes because it is spliced straight into a JavaScript call as a string
	 * literal.
	 */
	private static final String SWF_FILE_NAME = "'/sm/plugins/scripting/swf/ScriptSolution.swf'";
	private final Environment m_Env;
	private final Locale m_Locale;
	private final String m_instID;
	
    public ScheduleScriptInstanceDialog(Environment env,  String instID)
    {
    	super(I18NUtils.getLocalizedString("SCHEDULE_SCRIPT_INSTANCE_OP", env.getCurrentLocaleID()), 1);
    	
    	m_Env = env;
    	m_Locale = m_Env.getCurrentLocaleID();
    	 // Sets the inherited title and description fields after the superclass constructor; the
    	 // title repeats the string already passed to super.
    	 m_title = I18NUtils.getLocalizedString("SCHEDULE_SCRIPT_INSTANCE_OP", 
                 m_Env.getCurrentLocaleID());
         m_descr = I18NUtils.getLocalizedString("SCHEDULE_SCRIPT_INSTANCE_DESC", 
                 m_Env.getCurrentLocaleID());
    	m_instID = instID;
    }
    /**
     * This method has to know what to display in the dialog
     *
     * @param pageContext PageContext
     * @throws IOException
     */
    public void toString(PageContext pageContext)
      throws IOException
    {
    	               	
    	JspWriter out = pageContext.getOut();
    	HttpServletRequest req = m_Env.getRequestObject();
    	String contextPath = req.getContextPath();
    	
    	out.write("<script type='text/javascript' src='"+ contextPath +"/plugins/sfm/js/FlashObject.js'></script>");
    	out.write("<script type='text/javascript' src='"+ contextPath +"/plugins/sfm/js/rightClick.js'></script>");
        out.write("<script type='text/javascript' src='"+ contextPath +"/plugins/sfm/js/flashversion.js'></script>");
        out.write("<div id='flashcontent' style='width:100%;height:100%;'>"+ I18NUtils.getLocalizedString("LOADING", m_Locale) +"</div>");
        out.write("<script language='Javascript'>");
        // The Flash branch runs only when the browser reports version 10.0.22 or later.
        out.write("if (DetectFlashVer(10, 0, 22)) {");
        
        String opString = "&op=SCHEDULE";
        // String.valueOf turns a null ID into the text "null", and URLEncoder form-encodes the
        // value, so an ID like "a b" is sent as "a+b".
        String instString = "&inst_id=" + URLEncoder.encode(String.valueOf(m_instID), "UTF-8");
        System.out.println("--- inst id:"+ m_instID);
        SFMUserInfo sfmuser = (SFMUserInfo)m_Env.getAttribute("SFMUSERINFO");
        
        // Embeds the movie at 780 by 550 pixels; the ampersand-joined parameters carry the locale,
        // user, language, the SCHEDULE operation, the instance ID, the session ID and the admin
        // flag.
        out.write("getDivForFlex('flashcontent','"+ 780 +"', '" + 550 +"', 'ScriptSolution', 'ScriptSolution', 'middle'," +
 			   SWF_FILE_NAME +", 'locale_id="+ m_Locale.toString() +
 			   "&loggedinuser="+ m_Env.getCurrentUser() +
 			   "&locale_lang="+ m_Locale.getLanguage() + opString + instString +
			   "&sessionid=" + m_Env.getSessionId() + "&isdomainadmin=" +
			   Boolean.toString(sfmuser.isDomainAdmin()) +
 			   "', 'high', '#ffffff', 'opaque', '');");
        out.write("RightClick.init('DependencyView');");
        out.write("} else {");
        out.write("var div = document.getElementById('flashcontent');");
		out.write("div.innerHTML = '" + I18NUtils.getLocalizedString("NEED_FLASH", m_Locale) + "';");
		out.write("}");
        out.write("</script>");
        

        out.write("<script language='Javascript'>");
        out.write("function saveSchedule() {\n");
    
        // Looks up the embedded movie by the same name given to getDivForFlex and calls the
        // movie's own saveSchedule.
        out.write("document['"+ SWF_NAME +"'].saveSchedule();\n");
     
        out.write("return false;\n");
        out.write("}\n");
        
        out.write("function closeTmplDialog() {\n");
        out.write("onVEAWizardSubmit(null);\n");
        out.write("}\n");

        out.write("</script>\n");
       
        
    }

    /**
     * This method returns the help context that must be invoked when the
     * "Help" button on the dialog is pressed
     *
     * @return String
     */
    public String getHelpPage()
    {

        return "";
    }

    /**
     * onOK button script to execute when the OK button is pressed
     *
     * @return String
     */
    public String getScriptForOnOk(){
    	return "";
    }

    public String getFunctionSignatureForOnOk(){
    	// Names the script function written in toString, so pressing OK invokes saveSchedule in
    	// the page.
    	return "saveSchedule()";
    }
    
    /**
     * Override to provide the label for the Save button
     *
     * @param id int
     * @return String
     */
    public String getButtonName(int id)
    {
        // Id 3 gets the localized Save label, matching the option that
        // ScheduleScriptInstanceAction treats as a saved schedule; other ids keep the superclass
        // label.
        if (id == 3){
            return I18NUtils.getLocalizedString("SAVE", m_Locale);
        }else {
        return super.getButtonName(id);
        }
    }
    
}
