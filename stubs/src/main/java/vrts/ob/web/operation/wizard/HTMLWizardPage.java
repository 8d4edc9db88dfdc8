// Stand-in for the management server's class vrts.ob.web.operation.wizard.HTMLWizardPage: base of a wizard page.
// standin.Web calls init, show, showing, setParameters and commit (its number picks the transition); the page is
// shown by toString(JspWriter) or its includeJSP(); buttons PreviousButton, NextButton, FinishButton, CancelButton
// are shown enabled when getButtonStatus gives 1 (4: disabled).

package vrts.ob.web.operation.wizard;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import vrts.ob.common.utils.CommonEnvironment;

public class HTMLWizardPage {
    public HTMLWizardPage() {
    }

    public void setHttpMethod(String httpMethod) {
    }

    public void setPageVAlignment(int pageVAlignment) {
    }

    public void setParentNewWindow(boolean parentNewWindow) {
    }

    public void setParentNewWindowInputMap(HashMap parentNewWindowInputMap) {
    }

    public void init(List list1, List list2, HashMap map, CommonEnvironment env) {
    }

    public String getTitle() {
        return "";
    }

    public long getButtonStatus(String buttonId) {
        return 1L;
    }

    public void showing(HashMap map) {
    }

    public HashMap getSessionData() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    public boolean useSliderHelp() {
        return false;
    }

    public int commit(String text) {
        return 0;
    }

    public String onHelp() {
        return null;
    }

    public void toString(JspWriter jspWriter) throws IOException {
    }

    public String getPageId() {
        return getClass().getSimpleName();
    }

    public void setParameters(Map map) {
    }

    public String getFunctionSignatureForOnNext() {
        return null;
    }

    public boolean showWait() {
        return false;
    }

    public void setPageContext(PageContext pageContext) {
    }

    public String getFunctionSignatureForOnLoad() {
        return null;
    }

    public String getScriptForOnLoad() {
        return null;
    }

    public String getScriptForOnNext() {
        return null;
    }

    /** A file the page's upload button posts (multipart) to /sm/WizardServlet; the answer shown, or null. */
    public String uploadFile(HttpServletRequest request) {
        return null;
    }

    public String onAJAXAction(HttpServletRequest request, HttpServletResponse response) {
        return null;
    }

    public String includeJSP() {
        return null;
    }

    public void updateJSPParameters(Map<String,String> map) {
    }

    public void show(HashMap map) {
    }

    public String getFunctionSignatureForOnFinish() {
        return null;
    }

    public String getScriptForOnFinish() {
        return null;
    }
}
