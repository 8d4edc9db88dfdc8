/*
 * Builds the wizard page where the user picks one enclosure from a single-select table. The
 * table's rows come from an EnclosureTableDataProvider limited to the IDs that
 * TPRWizardHandler.getTPREnclosures returns. The page keeps its state in a wizard session map that
 * is shared with the other TPR pages. The wizard calls init, setPageContext and showing before
 * toString, because rendering needs the environment, the page context's session and the session
 * map. The table model is saved in the HTTP session so onAJAXAction can re-filter it by free text,
 * and setParameters records the chosen row and filter for later visits and pages.
 */
package vrts.cm.tpr.operation.config;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import vrts.cm.common.SFMUserInfo;
import vrts.cm.data.provider.storage.EnclosureTableDataProvider;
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

public class SelectEnclosurePage extends HTMLWizardPage
{
    public static final String PAGE_ID = "WIZARD.CM.TPR.SELECT_ENCLOSURE";
    public static final String  ENCL_TABLE = "ENCL_TABLE";
    public static final String  MY_TABLE_MODELS = "myTableModels";
    private Environment m_env = null;
    private PageContext m_pageContext = null;
    private HashMap sessionData = null;
    private HashMap m_configData = null;


    public void init(List containers, List contextInfo, HashMap configData, CommonEnvironment env)
    {
	m_env = (Environment)env;

	m_configData = configData;
    }


    public void toString(JspWriter out)
    throws IOException
    {
        Debug.write(this, "In toString of SelectEnclosure");

        out.write("<link rel=\"stylesheet\" href=\"" + m_env.getAppContextPath() + "/vmgmt-static/include/vmgmt-shared.css\" type=\"text/css\" />");
        out.write("<link rel=\"stylesheet\" href=\"" + m_env.getAppContextPath() + "/css/style.css\" type=\"text/css\" />");
        out.write("<link rel=\"stylesheet\" href=\"/sm/plugins/sfm/css/sfm.css\" type=\"text/css\" />");


        out.write("<table width='100%'>");
        out.write("<tr><td colspan='2'>");
        out.write("<br></td></tr>");
	
	// The table is built, and its model stored in the session, before the filter markup is
	// written. Its HTML is buffered and written out below the filter box.
	String apps = getEnclTable();

        // The filter that setParameters saved on an earlier visit is shown again in the text box.
        String filter = TPRWizardHandler.getEnclosureFilter(sessionData);

	// Free text filtering
        out.write("<tr><td>");
        out.write("<div id=\"divFilter\" CLASS='bodyTextSmall'>");
        // The saved filter sits in a single-quoted attribute, so escapeHtml turns quotes and angle
        // brackets into entities.
        out.write("<label for='txtFilter'>" + getLocalizedString("FILTER") + "</label>&nbsp;<INPUT TYPE=TEXT ID='txtFilter' class=sfmtb-bg NAME='txtFilter' onkeyup=\"doAjaxRequest()\" SIZE=20 value='" + escapeHtml(filter) + "'></INPUT>");
        out.write("</div>");
	out.write(apps);
	out.write("</td></tr>");
        out.write("</table>");

	// Ajax
	out.write("<script type=\"text/javascript\">");
	out.write("function doAjaxRequest ( ) { ");
	out.write("  filterstring = document.getElementById('txtFilter').value;");
	out.write("  filtername = \"filter\";");
	// The string form of setTimeout runs in global scope, so the undeclared globals filterstring
	// and filtername carry the values. Each keystroke queues its own call 500 ms later.
	out.write("  setTimeout(\"doAJAX(filtername, filterstring)\", 500);");
	out.write("} ");

	out.write("var rows = ENCL_TABLE.getCheckboxes();");
	// When the first row's checkbox has the table's ignore value, the user is told at load time
	// that there are no enclosures.
	out.write("if (ENCL_TABLE.hasIgnoreValue(rows[0])) {");
	out.write("alert('" + SelectStoragePage.escapeJavaScript(getLocalizedString("TPR_NO_ENCLOSURES")) + "');");
	out.write("}");
	out.write("</script>");

        Debug.write(this, "Done with building html page");
    }

    public String onAJAXAction(HttpServletRequest request, HttpServletResponse response)
    {
        Debug.write(this, "onAJAXAction()");

	String filter = request.getParameter("filter");
	if (filter != null) {
	    // A blank filter becomes null before it is passed to setFilter, and that null is what
	    // clears the free-text filter.
	    if (filter.trim().length() == 0) {
		filter = null;
	    }

	    // This depends on getEnclTable having stored this model under MY_TABLE_MODELS in the same
	    // HTTP session.
	    GenericTableModelImpl model = (GenericTableModelImpl)TableModelUtils.getTableFromSession(request.getSession(), MY_TABLE_MODELS, ENCL_TABLE);
	    ((EnclosureTableDataProvider)model.getDataProvider()).setFilter("FREE_TEXT_FILTER", filter);

            // The filtered page is written straight into the response, and onAJAXAction returns
            // null.
            TableModelUtils.getTablePage(request, response, model);
	}

        return null;
    }    

    private String getEnclTable()
    {
	StringBuffer out = new StringBuffer();

        out.append("<script type='text/javascript' src='" + m_env.getAppContextPath() + "/vmgmt-static/include/tables.js'></script>");
        out.append("<link rel='stylesheet' href='" + m_env.getAppContextPath() + "/vmgmt-static/include/tables.css' type='text/css' />");

        String headings[] = {getLocalizedCentralString("NAME"), getLocalizedCentralString("SERIAL"), getLocalizedCentralString("VENDOR"), getLocalizedCentralString("PRODUCT"), getLocalizedCentralString("TYPE")};

	Vector<String> tprEnclosures = TPRWizardHandler.getTPREnclosures((SFMUserInfo)m_env.getAttribute("SFMUSERINFO"));
	// An empty ID list is replaced by the single ID "BOGUS_ID", which matches no row. The provider
	// is then never given an empty list, and the table shows as empty.
	if (tprEnclosures.size() == 0) {
	    // Placeholder id so that no enclosures are listed
	    tprEnclosures.add("BOGUS_ID");
	}

	TableModelImpl model = new GenericTableModelImpl(ENCL_TABLE, headings, new EnclosureTableDataProvider(m_env, 0, m_env.getRequestObject(), m_configData, true, "ENCL_IDS", tprEnclosures));

	// With five headings, the hidden object column is index 5. This column supplies the IDs that
	// getSelectedObjects and selectRowByObject use.
	model.setObjectCol(headings.length);
	model.setRowSelectionEnabled(true);
	model.showEdit(false);
	model.showSave(false);
	model.showPrint(false);
	model.showIfEmpty(true);
	model.setTableTitle("");
	model.setTableId(ENCL_TABLE);
	model.setTableJsName(ENCL_TABLE);
	model.setTableHeight(300, true);
	model.autoSize(false);
	model.doInitialSort(false);
	model.singleColumnSortEnabled(false);
	model.multiColumnSortEnabled(false);
	model.setSingleSelect(true);
	// AJAX filter requests find the model in the session, so it must be saved here during
	// rendering.
	TableModelUtils.addTableToSession(m_pageContext.getSession(), MY_TABLE_MODELS, model);

	model.setPagingEnabled(false);
	model.wrapCellText(true);
	model.wrapHeaderText(true);
	model.computeFooter(true);
	model.isHidingEnabled(false);

        VxJSTable table = new VxJSTable(model, m_pageContext);
        out.append(table.printTable(true));

	return out.toString();
    }

    public void showing(HashMap sessionData)
    {
        Debug.write(this, "showing()");

	this.sessionData = sessionData;	
    }

    public void setPageContext(PageContext pageContext)
    {
        Debug.write(this, "setPageContext()");

	m_pageContext = pageContext;	
    }


    public long getButtonStatus(String buttonid)
    {
        // FinishButton gets status 4 and every other button gets 1.
        if (buttonid.equals("FinishButton")) {
	    return 4L;
	} else {
	    return 1L;
	}
    }

    public String getTitle()
    {
        return getLocalizedString("TPR_SELECT_ENCL_TITLE");
    }

    public String getDescription()
    {
        return getLocalizedString("TPR_SELECT_ENCL_DESCRIPTION");
    }

    public String getPageId()
    {
        return PAGE_ID;
    }

    public HashMap getSessionData()
    {
        return sessionData;
    }

    public void setParameters(Map parameterMap)
    {
        // Get selected enclosure (first selected row only)
	String[] selectedList = (String[])parameterMap.get(ENCL_TABLE + "_sel");
	String encl_id = "";
        String row_id = "";
	if (selectedList != null && selectedList.length > 0) {
	    // The ObjectID field is parsed out of the ';'-delimited row value, while the full row
	    // value is stored separately for preSelect. With no selection, both are empty strings.
	    encl_id = OtherUtils.getStringValue("ObjectID", selectedList[0], ";");
            row_id = selectedList[0];
        }
	
        sessionData.put("SELECTED_ENCLOSURE_ID", encl_id);
        sessionData.put("SELECTED_ENCLOSURE_ROW_ID", row_id);

	// Get filter
	String filter = "";
        // The first value of "txtFilter" becomes ENCLOSURE_FILTER. If that parameter is absent, ""
        // is stored.
        Iterator it = parameterMap.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            String[] value = (String[])parameterMap.get(key);

	    if (key.equals("txtFilter")) {
		filter = value[0];
	    }
	}
	sessionData.put("ENCLOSURE_FILTER", filter);

    }

    public int commit(String event)
    {
        return 1;
    }

    public boolean showWait()
    {
        return true;
    }

    public String getFunctionSignatureForOnNext()
    {
        return "checkSelection()";
    }


    public String getScriptForOnNext()
    {
        StringBuffer script = new StringBuffer();
        script.append("function checkSelection() { \r\n");
        script.append("  var objectids = ");
        script.append(ENCL_TABLE);
        script.append(".getSelectedObjects(); \r\n");
        // When nothing is selected, the script alerts and returns false.
        script.append("  if(objectids == null || objectids.length == 0) { \r\n");
        script.append("    alert('" + SelectStoragePage.escapeJavaScript(getLocalizedString("TPR_ENCL_SELECT_NO_SELECTION")) + "'); \r\n");
        script.append("    return false; \r\n");
        script.append("  } \r\n");
        script.append("  return true; \r\n");
        script.append("} \r\n");

        return script.toString();
    }


    public String getFunctionSignatureForOnLoad()
    {
	String encl_id = TPRWizardHandler.getSelectedEnclosureRowId(sessionData);
        StringBuffer sb = new StringBuffer();

	sb.append("preSelect(\'" + escapeJs(encl_id) + "\');");

        return sb.toString();

    }


    public String getScriptForOnLoad()
    {
        StringBuffer script = new StringBuffer();

        script.append("function preSelect(obj) { \r\n");
        script.append("  ");
	script.append(ENCL_TABLE);
        script.append(".selectRowByObject(obj);  \r\n");
        script.append("  return 1; \r\n");
        script.append("} \r\n");

        return script.toString();
    }

    private String getLocalizedString(String key)
    {
	return I18NUtils.getLocalizedString(key, m_env.getCurrentLocaleID());
    }

    private static String escapeHtml(String value)
    {
	// Through String.valueOf, a null filter is written as the literal text "null".
	String s = String.valueOf(value);
	StringBuffer sb = new StringBuffer(s.length());
	for (int i = 0; i < s.length(); i++) {
	    char c = s.charAt(i);
	    switch (c) {
	    case '&': sb.append("&amp;"); break;
	    case '<': sb.append("&lt;"); break;
	    case '>': sb.append("&gt;"); break;
	    case '"': sb.append("&quot;"); break;
	    case '\'': sb.append("&#39;"); break;
	    default: sb.append(c);
	    }
	}
	return sb.toString();
    }

    private static String escapeJs(String value)
    {
	String s = String.valueOf(value);
	StringBuffer sb = new StringBuffer(s.length());
	for (int i = 0; i < s.length(); i++) {
	    char c = s.charAt(i);
	    if (c < 128 && Character.isLetterOrDigit(c)) {
		sb.append(c);
	    } else {
		sb.append(String.format("\\u%04x", (int) c));
	    }
	}
	return sb.toString();
    }


    private String getLocalizedCentralString(String key)
    {
	// Table headings come from the vrts.cm.utils I18NUtils bundle, not the tpr one that
	// getLocalizedString uses.
	return vrts.cm.utils.I18NUtils.getLocalizedString(key, m_env.getCurrentLocaleID());
    }
    
    public String onHelp() {
        return "VOMTPRADDONCURRENT$vom_ref_array_select_enclosure";
    }
    
    public boolean useSliderHelp() {
    	return false;
	}    
}
