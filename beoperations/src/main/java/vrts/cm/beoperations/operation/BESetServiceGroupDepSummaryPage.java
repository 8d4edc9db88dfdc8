/*
 * Builds the summary step of a wizard that sets service group start-order dependencies and VM
 * auto-start/stop choices. showing() fills errMsg with order errors from BEClusOrderDataImpl,
 * unless the session asks for the order to be cleared, and with VM configuration messages from
 * VMConfigValidator. The title, description, Finish button status and rendered body all branch on
 * whether errMsg is empty, so showing must run before any of them. With no errors, toString
 * renders up to four tables: start order, VMs to start, VMs to stop and VM details. Fixed data
 * comes from m_configData, set in init, and the user's choices come from the session map.
 */
package vrts.cm.beoperations.operation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import vrts.cm.beoperations.data.provider.BEClusOrderDataImpl;
import vrts.cm.beoperations.data.provider.SGOrderNode;
import vrts.cm.beoperations.data.provider.VMDetails;
import vrts.cm.beoperations.data.provider.validations.VMConfigValidator;
import vrts.cm.beoperations.util.I18NUtils;
import vrts.cm.data.bean.server.ServiceGroup;
import vrts.cm.utils.server.VCSImageUtils;
import vrts.mgmt.shared.table.TableModelImpl;
import vrts.mgmt.shared.table.VxJSTable;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.web.core.Environment;
import vrts.ob.web.operation.wizard.HTMLWizardPage;
import vrts.ob.web.schema.loader.PluginManager;
import vrts.ob.web.utils.WebString;

public class BESetServiceGroupDepSummaryPage extends HTMLWizardPage implements
		IBEOpsWizConst {

	/**
	 * Unique page ID
	 */
	public static final String PAGE_ID = "WIZARD.APPL.GROUP.SET.START.SUMMARY";
	/**
	 * Environment
	 */
	private Environment m_env = null;
	/**
	 * Logged in user Locale
	 */
	private Locale locale = null;
	/**
	 * Session map handed to showing; the render methods read the user's new order and VM choices
	 * from it later.
	 */
	private HashMap sessionData = null;
	private HashMap m_configData = null;
	/**
	 * Created on the first showing and cleared on each later one; an empty list means the page
	 * shows the summary, otherwise it shows the error list.
	 */
	List<String> errMsg = null;
	/**
	 * Set through setPageContext and handed to every VxJSTable this page renders.
	 */
	private PageContext m_pageContext = null;

	public void init(List containers, List contextInfo, HashMap configData,
			CommonEnvironment env) {
		m_env = (Environment) env;
		locale = m_env.getCurrentLocaleID();
		m_configData = configData;
	}

	public void showing(HashMap sessData) {
		sessionData = sessData;
		// A CLEAR.START.ORDER value of "yes" or "true" in any case, for example "TRUE", means the
		// order is being cleared, so the start-order error check is skipped.
		String clearOrder = (String) sessionData.get("CLEAR.START.ORDER");
		boolean isClear = (clearOrder != null && (clearOrder
				.equalsIgnoreCase("yes") || clearOrder.equalsIgnoreCase("true")));
		if (errMsg == null) {
			errMsg = new ArrayList<String>();
		}
		// Clearing on each showing stops errors from an earlier display of the page from carrying
		// over.
		errMsg.clear();
		try {
			if (!isClear) {
				// Order errors are computed for the BE_ID entity against the new order map kept in
				// the session under START_ORDER_NEW.
				errMsg.addAll(new BEClusOrderDataImpl(m_env)
						.getErrosForSGOrderPostConfig(
								(String) m_configData.get("BE_ID"),
								(Map) sessionData.get(START_ORDER_NEW)));
			}
		} catch (XError e) {
			// On XError its message is listed as an error, and the VM validation below still runs.
			e.printStackTrace();
			errMsg.add(String.valueOf(e.getMessage()));
		}
		// VM checks run whether the order was cleared, checked cleanly or raised an XError.
		validateVMDetails();
	}

	/**
	 * Adds the validator's messages, in the user's locale, to errMsg when the auto-start/stop
	 * choices and VM details for service groups on VMs fail VMConfigValidator.
	 */
	private void validateVMDetails() {
		HashMap<String, Map<String, VMDetails>> sgVMMap = (HashMap<String, Map<String, VMDetails>>) m_configData
				.get(SG_ON_VM);
		Map<String, Boolean> sgVMAutoStartMap = (Map<String, Boolean>) sessionData
				.get(SG_AUTOSTART_VM);
		Map<String, Boolean> sgVMAutoStopMap = (Map<String, Boolean>) sessionData
				.get(SG_AUTOSTOP_VM);
		Map<String, VMDetails> vmMap = (Map<String, VMDetails>) sessionData
				.get(VM_DETAILS);

		// An empty SG_ON_VM map means no service group runs on a VM, so there is nothing to
		// validate.
		if (!sgVMMap.isEmpty()) {
			VMConfigValidator vmConfigValidator = new VMConfigValidator(sgVMMap,
					vmMap, sgVMAutoStartMap, sgVMAutoStopMap, null);

			if (!vmConfigValidator.isValid()) {
				errMsg.addAll(vmConfigValidator.getMessages(locale));
			}
		}
	}

	public HashMap getSessionData() {
		return sessionData;
	}

	/**
	 * An empty errMsg selects the summary title and any error selects the error title;
	 * getDescription picks its text the same way.
	 */
	public String getTitle() {
		if (errMsg.isEmpty())
			return getLocalizedString("BE_SET_START_SUMMARY_TITLE");
		else
			return getLocalizedString("BE_SET_START_ERROR_TITLE");
	}

	public String getDescription() {
		if (errMsg.isEmpty())
			return getLocalizedString("BE_SET_START_SUMMARY_DESCR");
		else
			return getLocalizedString("BE_SET_START_ERROR_DESCR");
	}

	/**
	 * Next always gets status 4, and Finish gets 4 only when errors exist; every other case,
	 * including Finish with no errors, gets 1.
	 */
	public long getButtonStatus(String buttonId) {
		if (buttonId.equals("NextButton"))
			return 4L;
		else if (buttonId.equals("FinishButton") && !errMsg.isEmpty())
			return 4L;

		return 1L;
	}

	/**
	 * With errors, writes one row per message with an error icon; otherwise writes the four
	 * summary sections in order, separated by blank spacer rows.
	 */
	public void toString(JspWriter out) throws IOException {
		if (!errMsg.isEmpty()) {
			out.write("<table>");
			for (String err : errMsg) {
				out.write("<tr>");
				out.write("<td width='10%' class='bodyText' valign='center'><img src=\"/sm/plugins/sfm/images/error-ico.gif\"/></td>");
				out.write("<td width='90%' class='bodyText' valign='center'>"
						+ err + "</td>");
				out.write("</tr>");
			}
			out.write("</table>");
		} else {
			out
					.write("<table width='100%' border='0' cellpadding='0' cellspacing='0'>");
			out.write("<tr><td width='100%'>&nbsp<br>");
			out.write("</td></tr>");
			out.write("<tr><td width='100%'>");
			sendOrderSummary(out);
			out.write("</td></tr>");
			
			out.write("<tr><td width='100%'>&nbsp<br>");
			out.write("</td></tr>");
			out.write("<tr><td width='100%'>");
			sendSGVMStartSummary(out);
			out.write("</td></tr>");

			out.write("<tr><td width='100%'>&nbsp<br>");
			out.write("</td></tr>");
			out.write("<tr><td width='100%'>");
			sendSGVMStopSummary(out);
			out.write("</td></tr>");
			
			out.write("<tr><td width='100%'>&nbsp<br>");
			out.write("</td></tr>");
			out.write("<tr><td width='100%'>");
			sendVMSummary(out);
			out.write("</td></tr>");
			out.write("</table>");
		}
	}

	/**
	 * Lists the service groups chosen for VM auto-start with their VMs, and writes nothing when no
	 * group runs on a VM. When no group is ticked, the table shows the NOSG_FOR_VMSTART text
	 * instead of rows.
	 */
	private void sendSGVMStartSummary(JspWriter out) throws IOException {
		Map<String, SGOrderNode> sgIdMap = (Map<String, SGOrderNode>) m_configData
				.get("START.ORDER");
		Map<String, Map<String, VMDetails>> sgVMMap = (Map<String, Map<String, VMDetails>>) m_configData
				.get(SG_ON_VM);
		String novm = null;
		
		if(sgVMMap == null || sgVMMap.isEmpty())
			return; //empty vm table
		
		String title = getLocalizedString("SG_FOR_VMSTART");
		Map<String, Boolean> sgList = (Map<String, Boolean>) sessionData
		.get(SG_AUTOSTART_VM);

        // containsValue(true) autoboxes, so this asks whether any group is flagged TRUE; for
        // example {a=false, b=false} sets the empty-table message.
        if (!sgList.containsValue(true)) {
            novm = getLocalizedString("NOSG_FOR_VMSTART");
        }

        sendSGVMHTML(out, sgIdMap, sgVMMap, novm, title, sgList);		
	}
	
	/**
	 * Works like the start summary but reads the auto-stop choices and uses the stop title and
	 * stop message.
	 */
	private void sendSGVMStopSummary(JspWriter out) throws IOException {
		Map<String, SGOrderNode> sgIdMap = (Map<String, SGOrderNode>) m_configData
				.get("START.ORDER");
		Map<String, Map<String, VMDetails>> sgVMMap = (Map<String, Map<String, VMDetails>>) m_configData
				.get(SG_ON_VM);
		String novm = null;
		
		if(sgVMMap == null || sgVMMap.isEmpty())
			return; //empty vm table
		
		String title = getLocalizedString("SG_FOR_VMSTOP");
		Map<String, Boolean> sgList = (Map<String, Boolean>) sessionData
		.get(SG_AUTOSTOP_VM);

        if (!sgList.containsValue(true)) {
            novm = getLocalizedString("NOSG_FOR_VMSTOP");
        }

        sendSGVMHTML(out, sgIdMap, sgVMMap, novm, title, sgList);			
	}	

	/**
	 * Lists every VM in the session's VM_DETAILS map, not only those tied to ticked groups.
	 */
	private void sendVMSummary(JspWriter out) throws IOException {
		Map<String, VMDetails> newVMMap = (Map<String, VMDetails>) sessionData
				.get(VM_DETAILS);
		
		if(newVMMap == null || newVMMap.isEmpty())
			return; //empty vm table
		
		String title = getLocalizedString("SUMMARY_VM_INFO_TITLE");
		
		sendVMHTML(out, newVMMap, title, null);
	}	

	/**
	 * Builds a two-column table from the groups flagged true in sgList: the group name with its
	 * state icon, then the VCS node names of its VMs, separated by spaces. When novm is set, the
	 * matrix stays empty and novm becomes the empty-table text.
	 */
	private void sendSGVMHTML(JspWriter out,
			Map<String, SGOrderNode> sgIdMap,
			Map<String, Map<String, VMDetails>> sgVMMap, String novm, String title,
			Map<String, Boolean> sgList) throws IOException {
		
		List<List<String>> matrix = new ArrayList<List<String>>();
		
		if (novm == null) {

			for (Map.Entry<String, Boolean> entry : sgList.entrySet()) {
				List<String> row = new ArrayList<String>();
				if(!entry.getValue().booleanValue())
					continue;
				// Each ticked group must be present in both the START.ORDER node map and the
				// SG_ON_VM map, because both lookups are dereferenced directly.
				SGOrderNode sg = sgIdMap.get(entry.getKey());
				row.add(getServiceGrpIcon(sg.getServiceGroup())+" "+sg.getServiceGroupName());
						
				StringBuilder buf = new StringBuilder();
				for(VMDetails vmDetails : sgVMMap.get(entry.getKey()).values() ) {
					buf.append(vmDetails.getVcsNodeName() + " ");
				}
				row.add(buf.toString());
				matrix.add(row);
			} 
		}
		String[] headings = { getLocalizedString("SG"), getLocalizedString("VMS") };
		// The id is chosen by identity: if the caller passed the very map stored under
		// SG_AUTOSTOP_VM, the id is "sgvmstopsummary", otherwise "sgvmsummary", so the two tables
		// on one page get distinct ids.
		String tableId = sgList == sessionData.get(SG_AUTOSTOP_VM) ? "sgvmstopsummary"
				: "sgvmsummary";
		TableModelImpl model = new TableModelImpl(tableId, headings, matrix);
		model.setObjectCol(headings.length);
		model.setTableId(tableId);
		model.setTableJsName(tableId);
		model.setTableTitle(title);
		model.setDisplayedColNames(headings);
		model.showEdit(false);
		model.showSave(false);
		model.showPrint(false);
		model.showIfEmpty(false);
		// Set the message you wish to display if the table has no rows
		if (novm != null) {
			model.setEmptyTableString(novm);
		}
		model.doInitialSort(false);
		out.write((new VxJSTable(model, this.m_pageContext)).printTable(true)
				.toString());
	}
	
	/**
	 * Each row holds the VCS node name, the vCenter name and the VM name; null vCenter or VM names
	 * appear as empty strings.
	 */
	private void sendVMHTML(JspWriter out,
			Map<String, VMDetails> tmpVMMap,
			String title, String novm) throws IOException {
		
		List<List<String>> matrix = new ArrayList<List<String>>();
		
		if (novm == null) {
			for (VMDetails vmDetails : tmpVMMap.values()) {
				List<String> row = new ArrayList<String>();
				String vmName = vmDetails.getVmName() == null ? "" : vmDetails
						.getVmName();
				String vCenterName = vmDetails.getvCenterName() == null ? ""
						: vmDetails.getvCenterName();
				row.add(vmDetails.getVcsNodeName());
				row.add(vCenterName);
				row.add(vmName);
				matrix.add(row);

			}
		}
		String[] headings = { getLocalizedString("HOST"),
				getLocalizedString("VC"),getLocalizedString("VMNAME") };
		String tableId = "vmdetails";
		TableModelImpl model = new TableModelImpl(tableId, headings, matrix);
		model.setObjectCol(headings.length);
		model.setTableId(tableId);
		model.setTableJsName(tableId);
		model.setTableTitle(title);
		model.setDisplayedColNames(headings);
		model.showEdit(false);
		model.showSave(false);
		model.showPrint(false);
		model.showIfEmpty(false);
		// Set the message you wish to display if the table has no rows
		if (novm != null) {
			model.setEmptyTableString(novm);
		}
		model.doInitialSort(false);
		out.write((new VxJSTable(model, this.m_pageContext)).printTable(true)
				.toString());		
	}

	private Map<String, VMDetails> getVMsToStartStop(boolean start) {
		Map<String, Boolean> sgList;
		if(start)
			sgList = (Map<String, Boolean>) sessionData
		.get(SG_AUTOSTART_VM);
		else
			sgList = (Map<String, Boolean>) sessionData
			.get(SG_AUTOSTOP_VM);

		Map<String, VMDetails> vmMap = (Map<String, VMDetails>) sessionData
				.get(VM_DETAILS);
		Map<String, Map<String, VMDetails>> sgVMMap = (Map<String, Map<String, VMDetails>>) m_configData
				.get(SG_ON_VM);
		Map<String, VMDetails> tmpVMMap = new HashMap<String, VMDetails>();
		Map<String, VMDetails> tmp = null;

		for (Map.Entry<String, Boolean> entry : sgList.entrySet()) {
			if(!entry.getValue().booleanValue())
				continue;
			tmp = sgVMMap.get(entry.getKey());
			for (VMDetails vmDetails : tmp.values()) {
				tmpVMMap.put(vmDetails.getHostId(), vmMap
						.get(vmDetails.getHostId()));
			}
		}
		return tmpVMMap;		
	}

	/**
	 * One row per parent group id in the new order map, with its child groups listed in the second
	 * column. Each name carries a state icon and, in grey brackets, the group's hc name.
	 */
	private void sendOrderSummary(JspWriter out) throws IOException {
		Map<String, SGOrderNode> sgIdMap = (Map<String, SGOrderNode>) m_configData
				.get("START.ORDER");
		Map<String, Collection<String>> orderMap = (Map<String, Collection<String>>) sessionData
				.get(START_ORDER_NEW);
		String clearOrder = (String) sessionData.get("CLEAR.START.ORDER");
		boolean isClear = (clearOrder != null && (clearOrder
				.equalsIgnoreCase("yes") || clearOrder.equalsIgnoreCase("true")));

		List<List<String>> matrix = new ArrayList<List<String>>();

		// When the order is cleared or no dependency exists, the table has no rows and one of the
		// messages set below explains why; clearing takes precedence.
		if (!isClear && !orderMap.isEmpty()) {

			for (String id : orderMap.keySet()) {
				SGOrderNode pGrp = sgIdMap.get(id);
				Collection<String> chldSgs = orderMap.get(id);

				List<String> row = new ArrayList<String>();
				row.add(getServiceGrpIcon(pGrp.getServiceGroup())+" " + pGrp.getServiceGroupName()
						+ "<font color=\"#7B7B7B\">("
						+ pGrp.getServiceGroup().getHcName() + ")</font>");

				StringBuilder str = new StringBuilder();
				for (String chId : chldSgs) {
					SGOrderNode cGrp = sgIdMap.get(chId);
					str.append(getServiceGrpIcon(cGrp.getServiceGroup())+" "+cGrp.getServiceGroupName()
							+ "<font color=\"#7B7B7B\">("
							+ cGrp.getServiceGroup().getHcName() + ")</font> ");
				}

				row.add(str.toString());
				matrix.add(row);
			}
		}

		String[] headings = { getLocalizedString("PARENT_SG"),
				getLocalizedString("CHILD_SG") };
		String tableId = "sgordersummary";
		TableModelImpl model = new TableModelImpl(tableId, headings, matrix);
		model.setObjectCol(headings.length);
		model.setTableId(tableId);
		model.setTableJsName(tableId);
		model.setTableTitle(getLocalizedString("START_ORDER_SUM"));
		model.setDisplayedColNames(headings);
		model.showEdit(false);
		model.showSave(false);
		model.showPrint(false);
		model.showIfEmpty(false);
		// Set the message you wish to display if the table has no rows
		if (isClear) {
			model.setEmptyTableString(getLocalizedString("CLEAR_DEPENDENCY"));
		} else if (orderMap.isEmpty()) {
			model.setEmptyTableString(getLocalizedString("NO_GROUP_DEPENDENCY"));
		}
		model.doInitialSort(false);
		out.write((new VxJSTable(model, this.m_pageContext)).printTable(true)
				.toString());
	}

	public int commit(String event) {

		return 1;
	}

	public String getPageId() {
		return PAGE_ID;
	}

	public boolean useSliderHelp() {
		return false;
	}

	public String onHelp() {
		return "VOMBEOPADDONCURRENT$vom_ref_be_oper_config_summary";
	}

	/**
	 * Resolves the key against the environment's current locale at call time rather than the
	 * locale cached in init.
	 */
	private String getLocalizedString(String key) {
		return I18NUtils.getLocalizedString(key, m_env.getCurrentLocaleID());
	}

	/**
	 * Points the parent window at the managing tab's details page for this vrts_appl_grp object,
	 * opened on its start-order panel, with both object id and context info set to BE_ID.
	 */
	public Map<String, String> getParentNewWindowInputMap() {

		Map<String, String> parentMap = new HashMap<String, String>();
		parentMap.put("tab", "FW.MANAGING");
		parentMap.put("id", "APPL_GROUP_DETAILS_PAGE");
		parentMap.put("Profile", m_env.getProfile());
		parentMap.put("panelID", "APPL_GROUP_DETAILS_STARTORDER_PANEL");
		parentMap.put("ObjectType", "vrts_appl_grp");
		parentMap.put("ObjectID", (String) m_configData.get("BE_ID"));
		parentMap.put("ContextInfo", (String) m_configData.get("BE_ID"));
		parentMap.put("ObjectName", (String) m_configData.get("BE_NAME"));
		parentMap.put("schemaID", PluginManager.getInstance()
				.getSchemaIdByName(m_env.getProfile(),
						m_env.getCurrentLocaleID()));
		return parentMap;
	}

	public int getPageVAlignment() {
		return 0;
	}

	/**
	 * Builds the icon markup from the group's state, scope, frozen and autodisabled flags, and
	 * uses the application context path for the image location.
	 */
	private String getServiceGrpIcon(ServiceGroup sg) {
		WebString imgStr = VCSImageUtils.getServiceGroupIconString(sg
				.getState(), sg.getScope(), sg.isFrozenAtAll(), sg
				.isAutodiabled(), m_env.getAppContextPath());
		return imgStr.toString();

	}

	public void setPageContext(PageContext pageContext) {
		Debug.write(this, "setPageContext()");
		m_pageContext = pageContext;
	}
}
