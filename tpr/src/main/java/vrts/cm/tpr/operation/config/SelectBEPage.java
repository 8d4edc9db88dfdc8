/*
 * Builds the wizard page where the user picks one BE from a single-select table. The table's rows
 * come from an ApplicationGroupTableDataProvider limited to the IDs that
 * TPRWizardHandler.getTPRBEs returns. The page keeps its state in a wizard session map that is
 * shared with the other TPR pages. The wizard calls init, setPageContext and showing before
 * toString, because rendering reads all three stored values. onAJAXAction re-filters the table
 * model that getBETable saved in the HTTP session, and setParameters writes the chosen row, its
 * LUNs and the filter text back to the session map.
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
import vrts.cm.tpr.data.dataprov.ApplicationGroupTableDataProvider;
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

public class SelectBEPage extends HTMLWizardPage
{
    public static final String PAGE_ID = "WIZARD.CM.TPR.SELECT_BE";
    public static final String  BE_TABLE = "BE_TABLE";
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
        Debug.write(this, "In toString of SelectBusinessEntity");

	// The filter saved by setParameters on an earlier visit is read back so the text box shows it
	// again.
	String filter = TPRWizardHandler.getBEFilter(sessionData);

        out.write("<link rel=\"stylesheet\" href=\"" + m_env.getAppContextPath() + "/vmgmt-static/include/vmgmt-shared.css\" type=\"text/css\" />");
        out.write("<link rel=\"stylesheet\" href=\"" + m_env.getAppContextPath() + "/css/style.css\" type=\"text/css\" />");
        out.write("<link rel=\"stylesheet\" href=\"/sm/plugins/sfm/css/sfm.css\" type=\"text/css\" />");

        out.write("<table width='100%'>");
        out.write("<tr><td colspan='2'>");
        out.write("<br></td></tr>");
	
	String apps = getBETable();

	// Free text filtering
	out.write("<tr><td>");
	out.write("<div id=\"divFilter\" CLASS='bodyTextSmall'>");
	// escapeHtml is needed because the filter text sits inside a single-quoted value attribute; a
	// filter such as O'Neil is written as O&#39;Neil.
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
	// setTimeout evaluates its string argument in global scope, so filterstring and filtername are
	// left as globals and not declared with var. Each keyup schedules its own request 500 ms
	// later.
	out.write("  setTimeout(\"doAJAX(filtername, filterstring)\", 500);");
	out.write("} ");
 
	out.write("var rows = BE_TABLE.getCheckboxes();");
	// An alert is shown at load time when the first row's checkbox carries the table's ignore
	// value.
	out.write("if (BE_TABLE.hasIgnoreValue(rows[0])) {");
	out.write("alert('" + SelectStoragePage.escapeJavaScript(getLocalizedString("TPR_NO_BES")) + "');");
	out.write("}");
	out.write("</script>");

        Debug.write(this, "Done with building html page");
    }

    public String onAJAXAction(HttpServletRequest request, HttpServletResponse response)
    {
        Debug.write(this, "onAJAXAction()");

	// The request only re-filters when a "filter" parameter is present; otherwise nothing is
	// written to the response.
	String filter = request.getParameter("filter");
	if (filter != null) {
	    // Whitespace-only text becomes null, which is what is passed to setFilter when the box is
	    // cleared.
	    if (filter.trim().length() == 0) {
		filter = null;
	    }

	    // This reads back the model that getBETable stored under MY_TABLE_MODELS and BE_TABLE, so
	    // the page must have been rendered in this session first.
	    GenericTableModelImpl model = (GenericTableModelImpl)TableModelUtils.getTableFromSession(request.getSession(), MY_TABLE_MODELS, BE_TABLE);
	    ((ApplicationGroupTableDataProvider)model.getDataProvider()).setFilter("FREE_TEXT_FILTER", filter);

            // getTablePage writes the filtered rows into the response, so the method returns null.
            TableModelUtils.getTablePage(request, response, model);
	}

        return null;
    }    

    private String getBETable()
    {
	StringBuffer out = new StringBuffer();

        out.append("<script type='text/javascript' src='" + m_env.getAppContextPath() + "/vmgmt-static/include/tables.js'></script>");
        out.append("<link rel='stylesheet' href='" + m_env.getAppContextPath() + "/vmgmt-static/include/tables.css' type='text/css' />");

        String headings[] = {getLocalizedCentralString("NAME"), getLocalizedCentralString("DESCRIPTION"), getLocalizedCentralString("STATE")};

	// The data provider is limited to this list of IDs.
	Vector<String> bes = TPRWizardHandler.getTPRBEs((SFMUserInfo)m_env.getAttribute("SFMUSERINFO"));
	// When the list is empty, "BOGUS_ID" is added so the provider gets one ID that matches no row.
	// The table is then shown empty because of showIfEmpty.
	if (bes.size() == 0) {
	    // Fake out the fget to not include any applications
	    bes.add("BOGUS_ID");
	}

	TableModelImpl model = new GenericTableModelImpl(BE_TABLE, headings, new ApplicationGroupTableDataProvider(m_env, 0, m_env.getRequestObject(), m_configData, true, "vrts_appl_grp", bes));

	// The object column comes right after the three visible headings, at index 3. The object IDs
	// that checkSelection and preSelect use come from this column.
	model.setObjectCol(headings.length);
	model.setRowSelectionEnabled(true);
	model.showEdit(false);
	model.showSave(false);
	model.showPrint(false);
	model.showIfEmpty(true);
	model.setTableTitle("");
	model.setTableId(BE_TABLE);
	model.setTableJsName(BE_TABLE);
	model.setTableHeight(300, true);
	model.autoSize(false);
	model.doInitialSort(false);
	model.singleColumnSortEnabled(false);
	model.multiColumnSortEnabled(false);
	model.setSingleSelect(true);
	// The model must be stored in the session before the page is served, because later AJAX filter
	// requests look it up here.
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


    /**
     * Any button ID other than "FinishButton" gets status 1, and FinishButton gets 4.
     */
    public long getButtonStatus(String buttonid)
    {
        if (buttonid.equals("FinishButton")) {
	    return 4L;
	} else {
	    return 1L;
	}
    }

    public String getTitle()
    {
        return getLocalizedString("TPR_SELECT_BE_TITLE");
    }

    public String getDescription()
    {
        return getLocalizedString("TPR_SELECT_BE_DESCRIPTION");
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
	// Reset selected values
	sessionData.put("SELECTED_BE_ID", null);
	sessionData.put("SELECTED_BE_ROW_ID", null);

	sessionData.put("SELECTED_HOST_ID", null);
	sessionData.put("SELECTED_HOST_ROW_ID", null);

	sessionData.put("SELECTED_FS_ID", null);
	sessionData.put("SELECTED_FS_ROW_ID", null);

	sessionData.put("SELECTED_ENCLOSURE_ID", null);
	sessionData.put("SELECTED_ENCLOSURE_ROW_ID", null);

	sessionData.put("SELECTED_LUN_ID", null);
	sessionData.put("SELECTED_LUN_ROW_ID", null);

	sessionData.put("SELECTED_TP_ID", null);
	sessionData.put("SELECTED_TP_ROW_ID", null);

        // Get selected business entity (first selected row only)
	String[] selectedList = (String[])parameterMap.get(BE_TABLE + "_sel");
	String be_id = "";
        String row_id = "";
	// Only the first selected row is used. With no selection, both the ID and the row ID are
	// stored as empty strings.
	if (selectedList != null && selectedList.length > 0) {
	    // The ObjectID field is taken from the ';'-delimited row value, while the whole row value
	    // is kept so preSelect can match the row later.
	    be_id = OtherUtils.getStringValue("ObjectID", selectedList[0], ";");
            row_id = selectedList[0];
        }
	
        sessionData.put("SELECTED_BE_ID", be_id);
        sessionData.put("SELECTED_BE_ROW_ID", row_id);

	// The LUN list for the chosen BE replaces the null that was just stored under SELECTED_LUN_ID.
	Vector luns = TPRWizardHandler.getLUNsForBE(be_id);
	sessionData.put("SELECTED_LUN_ID", luns);

	// Get filter
	String filter = "";
        // Only the first value of "txtFilter" is kept. If the key is missing, "" is stored as the
        // filter.
        Iterator it = parameterMap.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            String[] value = (String[])parameterMap.get(key);

	    if (key.equals("txtFilter")) {
		filter = value[0];
	    }
	}
	sessionData.put("BE_FILTER", filter);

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
        script.append(BE_TABLE);
        script.append(".getSelectedObjects(); \r\n");
        script.append("  if(objectids == null || objectids.length == 0) { \r\n");
        script.append("    alert('" + SelectStoragePage.escapeJavaScript(getLocalizedString("TPR_BE_SELECT_NO_SELECTION")) + "'); \r\n");
        script.append("    return false; \r\n");
        script.append("  } \r\n");
        script.append("  return true; \r\n");
        script.append("} \r\n");

        return script.toString();
    }


    public String getFunctionSignatureForOnLoad()
    {
	String be_id = TPRWizardHandler.getSelectedBERowId(sessionData);
        StringBuffer sb = new StringBuffer();

	sb.append("preSelect(\'" + escapeJs(be_id) + "\');");

        return sb.toString();

    }


    public String getScriptForOnLoad()
    {
        StringBuffer script = new StringBuffer();

        script.append("function preSelect(obj) { \r\n");
        script.append("  ");
	script.append(BE_TABLE);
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
	// String.valueOf makes a null value render as the text "null" instead of throwing.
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
	    // The c < 128 check is needed because Character.isLetterOrDigit also accepts non-ASCII
	    // letters, and those must be escaped as well.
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
	// Column headings are looked up with the vrts.cm.utils I18NUtils, while page strings use the
	// tpr one in getLocalizedString.
	return vrts.cm.utils.I18NUtils.getLocalizedString(key, m_env.getCurrentLocaleID());
    }

    public String onHelp() {
         return "VOMTPRADDONCURRENT$vom_ref_be_options";
    }
    
    public boolean useSliderHelp() {
    	return false;
	}        
}
