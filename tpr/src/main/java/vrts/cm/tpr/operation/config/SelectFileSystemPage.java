/*
 * Renders a wizard page where the user picks file systems from a filterable, sortable, paged table
 * whose rows come from the hosts chosen earlier in the wizard, and records the choice in the
 * wizard's session map. The wizard hands in the environment and config through init, the session
 * map through showing and the JSP context through setPageContext, and toString needs all three.
 * toString builds the table model, registers it in the HTTP session and writes the HTML. Filter
 * keystrokes come back through onAJAXAction, which finds that stored model and re-filters it. On
 * submit, setParameters saves the selected ids, row ids and filter text, which
 * getFunctionSignatureForOnLoad later turns into preSelect calls.
 */
package vrts.cm.tpr.operation.config;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import vrts.cm.tpr.data.dataprov.FileSystemTableDataProvider;
import vrts.cm.tpr.util.I18NUtils;
import vrts.cm.utils.OtherUtils;
import vrts.mgmt.shared.table.TableModelImpl;
import vrts.mgmt.shared.table.TableModelUtils;
import vrts.mgmt.shared.table.VxJSTable;
import vrts.ob.ci.utils.Debug;
import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.web.core.Environment;
import vrts.ob.web.operation.wizard.HTMLWizardPage;
import vrts.ob.web.view.GenericTableModelImpl;

public class SelectFileSystemPage extends HTMLWizardPage {

    /**
     * Identifier returned by getPageId so the wizard can address this page.
     */
    public final static String PAGE_ID = "WIZARD.CM.TPR.SELECT_FS";
    /**
     * Serves as the table id, the table's JavaScript object name and the session lookup key in
     * onAJAXAction, and with the suffix _sel it names the request parameter that setParameters
     * reads; the literal FS_TABLE in getScriptForOnNext must stay equal to it.
     */
    public final static String FS_TABLE = "FS_TABLE";
    /**
     * Session group for table models: getFSTable stores the model under it and onAJAXAction looks
     * it up there, so both sides must use this same value.
     */
    public final static String MY_TABLE_MODELS = "myTableModels";

    private Environment m_env = null;

    private PageContext             m_pageContext = null;

    /**
     * Wizard session map set by showing; it is null until then, and toString, setParameters and
     * getFunctionSignatureForOnLoad all read or write it.
     */
    private HashMap                 sessionData = null;

    /**
     * Config map from init, passed unchanged to each FileSystemTableDataProvider that getFSTable
     * builds.
     */
    private HashMap                 m_configData = null;

    public void init(List containers, List contextInfo,
                     HashMap configData,
                     CommonEnvironment env) {
        // The cast through Object lets the compiler accept the conversion; at run time it throws
        // ClassCastException unless env really is an Environment.
        m_env = (Environment) (Object) env;

        m_configData = configData;
    }

    public void toString(JspWriter out) throws IOException {
        Debug.write(this, "In toString of SelectEnclosure");

        out.write("<link rel=\"stylesheet\" href=\"" +
                   m_env.getAppContextPath() +
                   "/vmgmt-static/include/vmgmt-shared.css\" type=\"text/css\" />");
        out.write("<link rel=\"stylesheet\" href=\"" +
                   m_env.getAppContextPath() +
                   "/css/style.css\" type=\"text/css\" />");
        out.write("<link rel=\"stylesheet\" href=\"/sm/plugins/sfm/css/sfm.css\" type=\"text/css\" />");

        out.write("<table width='100%'>");

        out.write("<tr><td colspan='2'>");

        // Reads back the filter text stored in the session map, so the box reopens with the last
        // value that setParameters saved.
        String filter = TPRWizardHandler.getFSFilter(sessionData);

        out.write("<div id=\"divFilterFS\" CLASS='bodyTextSmall'>");
        // The key handler passes the box's own id, so the filter name sent is txtFilterFS, the
        // same parameter onAJAXAction reads.
        out.write("<label for='txtFilterFS'>" + getLocalizedString("FILTER") +
                  "</label>&nbsp;<INPUT TYPE=TEXT ID='txtFilterFS' class=sfmtb-bg NAME='txtFilterFS' onkeyup=\"doAjaxRequest('txtFilterFS')\" SIZE=20 value='" +
                  escapeHtmlAttribute(filter) + "'></INPUT>");
        out.write("</div>");
        out.write(getFSTable());
        out.write("</div>");
        out.write("</td></tr>");
        out.write("</table>");

        out.write("<script type=\"text/javascript\">");
        // Each keystroke copies the box value into globals and schedules doAJAX 500 ms later;
        // earlier timers are not cleared, so typing three keys quickly fires three calls, each
        // with the text held when it runs.
        out.write("function doAjaxRequest(id) { ");
        out.write("  filterstring = document.getElementById(id).value;");
        out.write("  filtername = id;");
        out.write("  setTimeout(\"doAJAX(filtername, filterstring)\", 500);");
        out.write("} ");
        out.write("</script>");

        Debug.write(this, "Done with building html page");
    }

    // Escapes a value for use inside a quoted HTML attribute.
    private static String escapeHtmlAttribute(String value) {
        if (value == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '\'': sb.append("&#39;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public String onAJAXAction(HttpServletRequest request, HttpServletResponse response) {
        Debug.write(this, "onAJAXAction()");

        // A request without this parameter is ignored and only null is returned.
        String fsFilter = request.getParameter("txtFilterFS");

        if (fsFilter != null) {
            // Blank or whitespace-only text becomes null, which clears the free-text filter
            // instead of matching on spaces.
            if (fsFilter.trim().length() == 0) {
                fsFilter = null;
            }

            // The cast only holds because getFSTable stored a model with a
            // FileSystemTableDataProvider under FS_TABLE in this same session.
            GenericTableModelImpl model = (GenericTableModelImpl) TableModelUtils.
                getTableFromSession(request.getSession(), MY_TABLE_MODELS,
                                    FS_TABLE);

            ((FileSystemTableDataProvider) model.getDataProvider()).setFilter("FREE_TEXT_FILTER", fsFilter);

            // The refreshed page of rows is written straight to the response, so the method itself
            // returns null.
            TableModelUtils.getTablePage(request, response, model);
        }

        return null;
    }

    private String getFSTable() {
        // Builds the table's script and stylesheet includes plus the rendered table as one HTML
        // string; it needs m_pageContext set and the session map attached, since it reads both.
        StringBuffer out = new StringBuffer();

        out.append("<script type='text/javascript' src='" + m_env.getAppContextPath() + "/vmgmt-static/include/tables.js'></script>");
        out.append("<link rel='stylesheet' href='" + m_env.getAppContextPath() + "/vmgmt-static/include/tables.css' type='text/css' />");

        String[] headings = {
            getLocalizedString("MOUNT_POINT"),
            getLocalizedString("HOST"),
            getLocalizedString("TYPE"),
            getLocalizedString("SIZE"),
            getLocalizedString("USAGE")
        };

        // The hosts picked on the host page limit which file systems the provider lists.
        Vector hosts = TPRWizardHandler.getSelectedHost(sessionData);

        TableModelImpl model = new GenericTableModelImpl("",
                                                         headings,
                                                         new FileSystemTableDataProvider(m_env,
                0, m_env.getRequestObject(),
                m_configData, true, hosts));

        
        model.setObjectCol(headings.length); // The last column on the table contains the value for onclick_cb.
        model.setRowSelectionEnabled(true);
        model.showEdit(false);
        model.showSave(false);
        model.showPrint(false);
        model.showFilter(false);
        model.setTableId(FS_TABLE);
        model.setTableJsName(FS_TABLE);

        model.setTableHeight(320, true);
        model.autoSize(false);
        model.doInitialSort(false);

        // All five columns are marked sortable, but only one sort key is active at a time because
        // multi-column sorting is turned off below.
        boolean[] sort = new boolean[headings.length];

        for (int i = 0; i < headings.length; i++) {
            sort[i] = true;
        }

        model.setSortedColumns(sort);
        model.singleColumnSortEnabled(true);
        model.multiColumnSortEnabled(false);

        // Multiple rows can be checked, so setParameters receives an array of selected values.
        model.setSingleSelect(false);

        HttpSession session = m_pageContext.getSession();
        // Registering the model under MY_TABLE_MODELS is what lets onAJAXAction find it again by
        // FS_TABLE on later requests.
        TableModelUtils.addTableToSession(session, MY_TABLE_MODELS, model);
        model.setPagingEnabled(true, 500);
        model.wrapCellText(true);
        model.wrapHeaderText(true);
        model.isHidingEnabled(false);

        VxJSTable table = new VxJSTable(model, m_pageContext);
        String theTable = table.printTable(true);
        out.append(theTable);

        return out.toString();
    }

    public void showing(HashMap sessData) {

        Debug.write(this, "showing()");

        sessionData = sessData;
    }

    public void setPageContext(PageContext pageContext) {

        Debug.write(this, "setPageContext()");

        m_pageContext = pageContext;
    }

    public long getButtonStatus(String buttonID) {
        // Only FinishButton gets a different status; buttonID must be non-null because equals is
        // called on it.
        if (buttonID.equals("FinishButton")) {
            return 4L;
        } else {
            return 1L;
        }
    }

    public String getTitle() {
        return getLocalizedString("TPR_SELECT_FS_TITLE");
    }

    public String getDescription() {
        return getLocalizedString("TPR_SELECT_FS_DESCRIPTION");
    }

    public String getPageId() {
        return PAGE_ID;
    }

    public HashMap getSessionData() {
        return sessionData;
    }

    public void setParameters(Map parameterMap) {

        // Ten selection keys are set to null first, so any earlier pick of these objects is
        // dropped before the file-system choice is saved again.
        sessionData.put("SELECTED_BE_ID", null);
        sessionData.put("SELECTED_BE_ROW_ID", null);
        sessionData.put("SELECTED_FS_ID", null);
        sessionData.put("SELECTED_FS_ROW_ID", null);
        sessionData.put("SELECTED_ENCLOSURE_ID", null);
        sessionData.put("SELECTED_ENCLOSURE_ROW_ID", null);
        sessionData.put("SELECTED_LUN_ID", null);
        sessionData.put("SELECTED_LUN_ROW_ID", null);
        sessionData.put("SELECTED_TP_ID", null);
        sessionData.put("SELECTED_TP_ROW_ID", null);

        // Each entry is the value of one checked row and may hold several comma-separated tokens.
        String[] selectedList = (String[]) parameterMap.get("FS_TABLE_sel");

        Vector fs_ids = new Vector();
        Vector fs_rids = new Vector();

        if ((selectedList != null) && (selectedList.length > 0)) {

            // Each token goes through OtherUtils.getStringValue with key ObjectID and separator
            // ';' to get the id, and an id already in fs_ids is skipped, so each id appears once.
            for (int i = 0; i < selectedList.length; i++) {
                String fsName = selectedList[i];
                StringTokenizer  tokenizer = new StringTokenizer(fsName, ",");
                while (tokenizer.hasMoreTokens()) {
                    String fsid = tokenizer.nextToken();
                    fsid = OtherUtils.getStringValue("ObjectID", fsid, ";");
                    if (!fs_ids.contains(fsid)) {
                        fs_ids.add(fsid);
                    }
                }
            }

            // Row ids keep the raw tokens, duplicates included; for example, selections {"A,B",
            // "B"} give [A, B, B] here, while fs_ids holds at most two ids.
            for (int i = 0; i < selectedList.length; i++) {
                String fsname = selectedList[i];
                StringTokenizer  tokenizer = new StringTokenizer(fsname, ",");
                while (tokenizer.hasMoreTokens()) {
                    fs_rids.add(tokenizer.nextToken());
                }
            }
        }

        // With nothing selected, empty vectors are stored rather than null.
        sessionData.put("SELECTED_FS_ID", fs_ids);
        sessionData.put("SELECTED_FS_ROW_ID", fs_rids);

        String fsfilter = "";

        // Only the first value of txtFilterFS is kept; if the parameter is missing, the empty
        // string is stored.
        for (Iterator it = parameterMap.keySet().iterator(); it.hasNext(); ) {
            String key = (String) it.next();
            String[] value = (String[]) parameterMap.get(key);
            if (key.equals("txtFilterFS")) {
                fsfilter = value[0];
            }
        }

        sessionData.put("FS_FILTER", fsfilter);

    }

    public int commit(String event) {
        // Always reports 1, whatever the event.
        return 1;
    }

    public boolean showWait() {
        return true;
    }

    public String getFunctionSignatureForOnNext() {
        return "checkSelection()";
    }

    public String getScriptForOnNext() {
        StringBuffer script = new StringBuffer();

        script.append("function checkSelection() { \r\n");
        script.append("  var objectids = FS_TABLE.getSelectedObjects(); \r\n");
        script.append("  if(objectids == null || objectids.length == 0) { \r\n");
        // The localized message is escaped before it goes inside the single-quoted alert string.
        script.append("    alert('" + SelectStoragePage.escapeJavaScript(getLocalizedString("TPR_FS_SELECT_NO_SELECTION")) +
                      "'); \r\n");
        script.append("    return false; \r\n");
        script.append("  } \r\n");
        script.append("  return true; \r\n");
        script.append("} \r\n");

        return script.toString();

    }

    public String getFunctionSignatureForOnLoad() {

        Vector lun_ids = TPRWizardHandler.getSelectedFSRowId(sessionData);

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < lun_ids.size(); i++) {
            sb.append("preSelect('" + escapeJavaScriptString(lun_ids.elementAt(i).toString()) + "');");
        }

        return sb.toString();
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    private static String escapeJavaScriptString(String value) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    public String getScriptForOnLoad() {
        StringBuffer script = new StringBuffer();

        // Defines the preSelect function that the calls from getFunctionSignatureForOnLoad use to
        // check a row by its object value.
        script.append("function preSelect(obj) { \r\n");
        script.append("  ");
        script.append(FS_TABLE);
        script.append(".selectRowByObject(obj);  \r\n");
        script.append("  return 1; \r\n");
        script.append("} \r\n");

        return script.toString();
    }

    private String getLocalizedString(String key) {
        // Looks the key up in the tpr I18NUtils bundle for the current locale of m_env.
        return I18NUtils.getLocalizedString(key, m_env.getCurrentLocaleID());
    }

    private String getLocalizedCentralString(String key) {
        return vrts.cm.utils.I18NUtils.getLocalizedString(key, m_env.getCurrentLocaleID());
    }

    public String onHelp() {
        return "VOMTPRADDONCURRENT$vom_ref_host_select_filesystems";
    }

    public boolean useSliderHelp() {
        return false;
    }

}
