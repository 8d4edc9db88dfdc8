// Stand-in for the management server's class vrts.ob.web.operation.WebDialog: the dialog of an action. Made with a
// title and an option (a form dialog: buttons 3 OK and 2 Cancel, its JSP included) or with a message, message type,
// title and option type (a message box: buttons 0 Yes/OK and 1 No/Cancel; option type 4 a message only, closed by
// button 1 Close). standin.HostServlet shows it.
package vrts.ob.web.operation;

import java.util.HashMap;
import java.util.Map;

public class WebDialog {
    public static final int YES = 0, NO = 1, CANCEL = 2, OK = 3;

    protected String m_title;
    protected String m_descr;
    private final boolean messageBox;
    private final int optionType;
    private String helpPage;
    private HashMap parentNewWindowInputMap;
    private boolean sliderHelp;
    private final Map<Integer, Boolean> parentRefresh = new HashMap<Integer, Boolean>();

    public WebDialog(String message, int messageType, String title, int optionType) {
        m_title = title;
        m_descr = message;
        messageBox = true;
        this.optionType = optionType;
    }

    public WebDialog(String title, int option) {
        m_title = title;
        messageBox = false;
        optionType = option;
    }

    /** The buttons this dialog shows, in order; a button whose name is null is left out. */
    public int[] getButtons() {
        return messageBox ? new int[] {YES, NO} : new int[] {OK, CANCEL};
    }

    public String getButtonName(int id) {
        switch (id) {
        case YES:
            // option type 4: a message only (a refusal, a warning), closed without acting
            return messageBox && optionType == 4 ? null : messageBox && optionType == 2 ? "OK" : "Yes";
        case NO:
            return messageBox && optionType == 4 ? "Close" : messageBox && optionType == 2 ? "Cancel" : "No";
        case CANCEL:
            return "Cancel";
        case OK:
            return "OK";
        default:
            return null;
        }
    }

    public String getTitle() {
        return m_title;
    }

    public String getDescription() {
        return m_descr;
    }

    public boolean getParentRefresh(int id) {
        Boolean refresh = parentRefresh.get(id);
        return refresh != null && refresh;
    }

    public void setParentRefresh(int id, boolean refresh) {
        parentRefresh.put(id, refresh);
    }

    public void setHelpPage(String helpPage) {
        this.helpPage = helpPage;
    }

    public String getHelpPage() {
        return helpPage;
    }

    public void setHttpMethod(String httpMethod) {
    }

    public void setParentNewWindow(boolean parentNewWindow) {
    }

    public void setParentNewWindowInputMap(HashMap parentNewWindowInputMap) {
        this.parentNewWindowInputMap = parentNewWindowInputMap;
    }

    public Map<String, String> getParentNewWindowInputMap() {
        return parentNewWindowInputMap;
    }

    public void setParentURL(String parentURL) {
    }

    public void setSliderHelp(boolean sliderHelp) {
        this.sliderHelp = sliderHelp;
    }

    public boolean useSliderHelp() {
        return sliderHelp;
    }

    /** The JSP under /plugins/ that holds the dialog's fields; null for none. */
    public String includeJSP() {
        return null;
    }

    /** The posted form, as request parameters (String[] values), before actionPerformed. */
    public void setParameters(Map params) {
    }

    /** A JavaScript call the OK button makes instead of posting the form; null to post. */
    public String getFunctionSignatureForOnOk() {
        return null;
    }

    /** Parameters the host passes to the included JSP. */
    public void updateJSPParameters(Map<String, String> params) {
    }

    /** Whether the posted button goes on to actionPerformed. */
    public boolean doProceed() {
        return true;
    }
}
