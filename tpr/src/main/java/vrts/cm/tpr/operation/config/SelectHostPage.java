/*
 * Renders a wizard page that lists the hosts returned by TPRWizardHandler.getTPRHosts for the
 * logged-in user in a filterable, sortable, paged table, and saves the chosen hosts in the
 * wizard's session map. init supplies the environment and config, showing the session map and
 * setPageContext the JSP context, all needed before toString builds the table, stores its model in
 * the HTTP session and writes the HTML. Filter keystrokes reach onAJAXAction, which re-filters the
 * stored model. On submit, setParameters groups the selected row tokens into host object ids and
 * row ids, and getFunctionSignatureForOnLoad uses the row ids to re-check the rows when the page
 * is shown again.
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

import vrts.cm.common.SFMUserInfo;
import vrts.cm.tpr.data.dataprov.HostTableDataProvider;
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

public class SelectHostPage extends HTMLWizardPage {

    /**
     * Identifier returned by getPageId for this wizard page.
     */
    public final static String PAGE_ID = "WIZARD.CM.TPR.SELECT_HOST";
    /**
     * Used as the table id, the JavaScript object name written into the scripts, the session
     * lookup key in onAJAXAction and, with the suffix _sel, the selection parameter read by
     * setParameters.
     */
    public final static String HOST_TABLE = "HOST_TABLE";
    /**
     * Session group shared by getHostsTable, which stores the model, and onAJAXAction, which looks
     * it up.
     */
    public final static String MY_TABLE_MODELS = "myTableModels";

    private Environment  m_env = null;
    private PageContext  m_pageContext = null;
    /**
     * Wizard session map set by showing; it is null until then, and toString, setParameters and
     * getFunctionSignatureForOnLoad use it.
     */
    private HashMap      sessionData = null;
    private HashMap      m_configData = null;

    public void init(List containers, List contextInfo, HashMap configData,
                     CommonEnvironment env) {
        // The double cast compiles for any types and throws ClassCastException at run time unless
        // env is an Environment.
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
        out.write("<br></td></tr>");

        out.write("<tr><td>");

        // The last submitted filter is read back from the session map so the box keeps its text
        // across visits.
        String filter = TPRWizardHandler.getHostFilter(sessionData);

        out.write("<div id=\"divFilter\" CLASS='bodyTextSmall'>");
        out.write("<label for='txtFilter'>" + getLocalizedString("FILTER") +
                "</label>&nbsp;<INPUT TYPE=TEXT ID='txtFilter' class=sfmtb-bg NAME='txtFilter' onkeyup=\"doAjaxRequest()\" SIZE=20 value='" +
                escapeHtmlAttribute(filter) + "'></INPUT>");
        out.write("</div>");
        out.write(getHostsTable());
        out.write("</td></tr>");
        out.write("</table>");

        out.write("<script type=\"text/javascript\">");
        // The filter name sent is the literal filter, which is the parameter onAJAXAction reads;
        // the box itself is named txtFilter, the name setParameters reads on submit.
        out.write("function doAjaxRequest ( ) { ");
        out.write("  filterstring = document.getElementById('txtFilter').value;");
        out.write("  filtername = \"filter\";");
        // Each keystroke schedules doAJAX after 500 ms with the globals as they are when the timer
        // fires; earlier timers are not cleared.
        out.write("  setTimeout(\"doAJAX(filtername, filterstring)\", 500);");
        out.write("} ");
        // Warn when the table only holds the placeholder row.
        out.write("var rows = HOST_TABLE.getCheckboxes();");
        // The check runs once while the page loads, after the table markup above, and looks only
        // at the first row's checkbox.
        out.write("if (HOST_TABLE.hasIgnoreValue(rows[0])) {");
        // The message is escaped before it is placed inside the single-quoted alert string.
        out.write("alert('" + SelectStoragePage.escapeJavaScript(getLocalizedString("TPR_NO_HOSTS")) + "');");
        out.write("}");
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

        String filter = request.getParameter("filter");

        if (filter != null) {
            // Whitespace-only filter text becomes null, which removes the free-text filter.
            if (filter.trim().length() == 0) {
                filter = null;
            }

            // The cast to HostTableDataProvider only holds because getHostsTable stored that kind
            // of model under HOST_TABLE in the same session.
            GenericTableModelImpl model = (GenericTableModelImpl) TableModelUtils.
                getTableFromSession(request.getSession(), MY_TABLE_MODELS,
                                    HOST_TABLE);

            ((HostTableDataProvider) model.getDataProvider()).setFilter("FREE_TEXT_FILTER", filter);

            // The new page of rows is written to the response directly, so null is returned.
            TableModelUtils.getTablePage(request, response, model);
        }

        return null;
    }

    private String getHostsTable() {
        // Builds the includes and rendered host table as one HTML string; it needs m_pageContext,
        // m_env and the SFMUSERINFO attribute in place.
        StringBuffer out = new StringBuffer();

        out.append(
                "<script type='text/javascript' src='" + m_env.getAppContextPath() + "/vmgmt-static/include/tables.js'></script>");
        out.append(
                "<link rel='stylesheet' href='" + m_env.getAppContextPath() + "/vmgmt-static/include/tables.css' type='text/css' />");

        // Column headings come from the central bundle via getLocalizedCentralString, not the tpr
        // bundle used for page text.
        String[] headings = {
                getLocalizedCentralString("NAME"), getLocalizedCentralString("ARCH"),
                getLocalizedCentralString("PLATFORM")
        };

        Vector<String> tprHosts = TPRWizardHandler.getTPRHosts((SFMUserInfo) m_env.getAttribute("SFMUSERINFO"));

        // Placeholder id so the provider does not list every host when none qualify.
        if (tprHosts.size() == 0) {
            tprHosts.add("BOGUS_ID");
        }

        // The provider is limited to the host ids in tprHosts through the
        // HostTableDataProvider.HOST_IDS selector.
        TableModelImpl model = new GenericTableModelImpl("",
                headings,
                new HostTableDataProvider(
                        m_env,
                        0,
                        m_env.getRequestObject(),
                        m_configData, true,
                        HostTableDataProvider.HOST_IDS, tprHosts));

        model.setObjectCol(headings.length); // The last column on the table contains the value for onclick_cb.
        model.setRowSelectionEnabled(true);
        model.showEdit(false);
        model.showSave(false);
        model.showPrint(false);
        model.showFilter(false);
        model.setTableId(HOST_TABLE);
        model.setTableJsName(HOST_TABLE);

        model.setTableHeight(320, true);
        model.autoSize(false);
        model.doInitialSort(false);

        // All three columns are sortable, one at a time, since multi-column sorting is turned off
        // below.
        boolean[] sort = new boolean[headings.length];

        for (int i = 0; i < headings.length; i++) {
            sort[i] = true;
        }

        model.setSortedColumns(sort);
        model.singleColumnSortEnabled(true);
        model.multiColumnSortEnabled(false);

        // Multi-select is on, so the selection parameter can carry several row values.
        model.setSingleSelect(false);

        HttpSession session = m_pageContext.getSession();
        // Storing the model here is what lets later AJAX filter requests find it by HOST_TABLE.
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
        return getLocalizedString("TPR_SELECT_HOST_TITLE");
    }

    public String getDescription() {
        return getLocalizedString("TPR_SELECT_HOST_DESCRIPTION");
    }

    public String getPageId() {
        return PAGE_ID;
    }

    public HashMap getSessionData() {
        return sessionData;
    }

    public void setParameters(Map parameterMap) {

        // Only the two host selection keys and HOST_FILTER are written here; each selected row
        // value is a comma-separated token list.
        String[] selectedList = (String[]) parameterMap.get("HOST_TABLE_sel");

        Vector host_ids = new Vector();
        Vector host_rids = new Vector();

        if ((selectedList != null) && (selectedList.length > 0)) {

            for (int i = 0; i < selectedList.length; i++) {
                String hostName = selectedList[i];
                // A host object id may itself contain commas, so the tokens are regrouped: the
                // inner loop consumes every remaining token, and each token starting with ObjectID
                // closes the current group and opens a new one.
                StringTokenizer tokenizer = new StringTokenizer(hostName, ",");
                while (tokenizer.hasMoreTokens()) {
                    String t = tokenizer.nextToken();
                    String hostid = null;
                    if (t.startsWith("ObjectID")) {
                        hostid = t;
                    }
                    // Rejoin tokens that belong to the same object id.
                    while (tokenizer.hasMoreTokens()) {
                        t = tokenizer.nextToken();
                        if (t.startsWith("ObjectID")) {
                            String doneid = OtherUtils.getStringValue("ObjectID", hostid, ";");
                            if (!host_ids.contains(doneid)) {
                                host_ids.add(doneid);
                            }
                            hostid = t;
                        } else {
                            // A token that does not start with ObjectID is glued back onto the
                            // current group; for tokens "ObjectIDp", "q", "ObjectIDr" the groups
                            // are "ObjectIDp,q" and "ObjectIDr".
                            hostid += ("," + t);
                        }
                    }
                    // The last group is only closed here, after the inner loop ends; each group
                    // goes through getStringValue with key ObjectID and separator ';', and ids
                    // already present are skipped.
                    hostid = OtherUtils.getStringValue("ObjectID", hostid, ";");
                    if (!host_ids.contains(hostid)) {
                        host_ids.add(hostid);
                    }
                }
            }

            // Row ids are the raw comma-split tokens with duplicates kept, so a value with three
            // tokens adds three entries even if it yields one host id.
            for (int i = 0; i < selectedList.length; i++) {
                String hostName = selectedList[i];
                StringTokenizer tokenizer = new StringTokenizer(hostName, ",");
                while (tokenizer.hasMoreTokens()) {
                    host_rids.add(tokenizer.nextToken());
                }
            }
        }

        // With no selection, both keys get empty vectors rather than null.
        sessionData.put("SELECTED_HOST_ID", host_ids);
        sessionData.put("SELECTED_HOST_ROW_ID", host_rids);

        String filter = "";

        for (Iterator it = parameterMap.keySet().iterator(); it.hasNext(); ) {
            String key = (String) it.next();
            String[] value = (String[]) parameterMap.get(key);
            // Only the first value of txtFilter is kept; if the parameter is absent, the empty
            // string is saved.
            if (key.equals("txtFilter")) {
                filter = value[0];
            }
        }

        sessionData.put("HOST_FILTER", filter);

    }

    public int commit(String event) {
        // Always returns 1, for any event.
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
        // The JavaScript object name comes from HOST_TABLE, so it matches the id the table was
        // created with.
        script.append("  var objectids = ");
        script.append(HOST_TABLE);
        script.append(".getSelectedObjects(); \r\n");
        script.append("  if(objectids == null || objectids.length == 0) { \r\n");
        script.append("    alert('" + SelectStoragePage.escapeJavaScript(getLocalizedString("TPR_HOST_SELECT_NO_SELECTION")) +
                "'); \r\n");
        script.append("    return false; \r\n");
        script.append("  } \r\n");
        script.append("  return true; \r\n");
        script.append("} \r\n");

        return script.toString();

    }

    public String getScriptForOnLoad() {

        StringBuffer script = new StringBuffer();

        // Defines preSelect, which checks the row whose object value matches;
        // getFunctionSignatureForOnLoad emits the calls to it.
        script.append("function preSelect(obj) { \r\n");
        script.append("  ");
        script.append(HOST_TABLE);
        script.append(".selectRowByObject(obj);  \r\n");
        script.append("  return 1; \r\n");
        script.append("} \r\n");

        return script.toString();
    }

    public String getFunctionSignatureForOnLoad() {
        Vector hosts = TPRWizardHandler.getSelectedHostRowId(sessionData);

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < hosts.size(); i++) {
            String sel = hosts.elementAt(i).toString();
            sb.append("preSelect('" + escapeJavaScriptString(sel) + "');");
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

    private String getLocalizedString(String key) {
        // Looks the key up in the tpr I18NUtils bundle for the current locale.
        return I18NUtils.getLocalizedString(key, m_env.getCurrentLocaleID());
    }

    private String getLocalizedCentralString(String key) {
        // The central bundle class shares the simple name I18NUtils with the import, so it is
        // written fully qualified.
        return vrts.cm.utils.I18NUtils.getLocalizedString(key, m_env.getCurrentLocaleID());
    }

    public String onHelp() {
        return "VOMTPRADDONCURRENT$vom_ref_host_select_options";
    }

    public boolean useSliderHelp() {
        return false;
    }

}
