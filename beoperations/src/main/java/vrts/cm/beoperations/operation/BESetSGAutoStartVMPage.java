/*
 * Wizard page where the user picks, for each service group that runs on VMs, whether its VMs start
 * and stop automatically, and edits the vCenter and VM name of each VM host. init keeps the
 * environment and the config data, and showing hands in the shared session map.
 * updateJSPParameters renders config defaults, overlaid by any earlier selections stored in the
 * session, as JavaScript data for the JSP. setParameters parses the submitted pipe-delimited form
 * values back into the session under SG_AUTOSTART_VM, SG_AUTOSTOP_VM and VM_DETAILS. showing must
 * run before updateJSPParameters or setParameters, since both read sessionData.
 */
package vrts.cm.beoperations.operation;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.jsp.PageContext;

import vrts.cm.beoperations.data.provider.SGOrderNode;
import vrts.cm.beoperations.data.provider.VMDetails;
import vrts.cm.beoperations.util.BEVMUtils;
import vrts.cm.beoperations.util.I18NUtils;
import vrts.cm.beoperations.util.VCenter;
import vrts.cm.data.bean.server.ServiceGroup;
import vrts.cm.utils.server.VCSImageUtils;
import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.web.core.Environment;
import vrts.ob.web.operation.wizard.HTMLWizardPage;
import vrts.ob.web.utils.WebString;

public class BESetSGAutoStartVMPage extends HTMLWizardPage implements IBEOpsWizConst
{

    public static final String PAGE_ID = "WIZARD.APPL.GROUP.SET.SGVMSTART";

    private Environment       m_env         = null;
    private Locale            locale        = null;
    private PageContext       m_pageContext = null;

    /**
     * Config data from init, read for START.ORDER, SG_ON_VM, VM_DETAILS and the default autostart
     * and autostop selections.
     */
    private HashMap           m_configData  = null;
    /**
     * Session map from showing; selections written here by setParameters take precedence over
     * m_configData when the page is rendered again.
     */
    private HashMap           sessionData   = null;

    /**
     * No arg Constructor.
     */
    public BESetSGAutoStartVMPage()
    {
        super();
    }

    /*
     * (non-Javadoc)
     * @see vrts.ob.web.operation.wizard.HTMLWizardPage#init(java.util.List, java.util.List,
     * java.util.HashMap, vrts.ob.common.utils.CommonEnvironment)
     */
    public void init(List containers, List contextInfo, HashMap configData, CommonEnvironment env)
    {
        this.m_env = (Environment) env;
        locale = m_env.getCurrentLocaleID();
        m_configData = configData;
    }

    /*
     * (non-Javadoc)
     * @see vrts.ob.web.operation.wizard.HTMLWizardPage#includeJSP()
     */
    public String includeJSP()
    {
        return "sfm" + File.separator + "jsp" + File.separator + "beoperations"
                + File.separator + "BESetSGAutoStartVMPage.jsp";
    }

    /**
     * Passes the generated service group and VM data to the JSP.
     * @param requestParams The parameters for JSP.
     */
    public void updateJSPParameters(Map<String, String> requestParams)
    {
        // The value is a comma-joined run of named arrays, "data: [...],vmdata: [...],vcdata:
        // [...]", for the JSP to place inside an object literal.
        requestParams.put("SGData", generateData());
    }

    public String getFunctionSignatureForOnNext()
    {
        return "processFinish()";
    }

    public void showing(HashMap sessData)
    {
        this.sessionData = sessData;
    }

    public HashMap getSessionData()
    {
        return this.sessionData;
    }

    public void setParameters(Map parameterMap)
    {
        // Each parameter arrives as a String array and only its first element is parsed; an absent
        // parameter leaves the earlier session value as it was.
        String[] sgStartSelStr = (String[]) parameterMap.get("SG_START_SEL");
        if (sgStartSelStr != null)
        {
            this.sessionData.put(SG_AUTOSTART_VM, parseResponse(sgStartSelStr[0]));
        }

        String[] sgStopSelStr = (String[]) parameterMap.get("SG_STOP_SEL");
        if (sgStopSelStr != null)
        {
            this.sessionData.put(SG_AUTOSTOP_VM, parseResponse(sgStopSelStr[0]));
        }

        String[] vmDetailsStr = (String[]) parameterMap.get("VM_DETAILS");
        if (vmDetailsStr != null)
        {
            // The VM response carries only host id, vCenter and VM name, so the full VMDetails
            // objects are taken from the config map and updated by parseVMResponse through their
            // setters.
            Map<String, VMDetails> vmMap = (Map<String, VMDetails>) m_configData
                    .get(VM_DETAILS);
            this.sessionData.put(VM_DETAILS, parseVMResponse(vmDetailsStr[0], vmMap));
        }
    }

    /*
     * (non-Javadoc)
     * @see vrts.ob.web.operation.wizard.HTMLWizardPage#showWait()
     */
    public boolean showWait()
    {
        return true;
    }

    /*
     * (non-Javadoc)
     * @see vrts.ob.web.operation.wizard.HTMLWizardPage#commit(String eventID)
     */
    public int commit(String eventID)
    {
        return 1;
    }

    public boolean useSliderHelp()
    {
        return false;
    }

    /*
     * (non-Javadoc)
     * @see vrts.ob.web.operation.wizard.HTMLWizardPage#onHelp()
     */
    public String onHelp()
    {
        return "VOMBEOPADDONCURRENT$vom_ref_be_vm_conf_option";
    }

    public String getDescription()
    {
        return getLocalizedString("BE_SET_SG_AUTOSTARTVM_DESCR");
    }

    public String getTitle()
    {
        return getLocalizedString("BE_SET_SG_AUTOSTARTVM_TITLE");
    }

    /**
     * The alignment of text on the page.
     */
    public int getPageAlignment()
    {
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see vrts.ob.web.operation.wizard.HTMLWizardPage#getButtonStatus(java.lang.String)
     */
    public long getButtonStatus(String buttonID)
    {
        // The Finish button gets status 4 and every other button gets 1.
        if (buttonID.equals("FinishButton"))
        {
            return 4L;
        }
        return 1L;
    }

    /**
     * Convenience method for getting a localized <code>String</code>.
     * @return A localized <code>String</code> for the given key
     */
    private String getLocalizedString(String key)
    {
        return I18NUtils.getLocalizedString(key, m_env.getCurrentLocaleID());
    }

    /**
     * Builds the JavaScript data literal for the service group table, followed by the VM data.
     */
    private String generateData()
    {
        Map<String, SGOrderNode> sgOrderList = (Map<String, SGOrderNode>) m_configData
                .get("START.ORDER");
        Map<String, Map<String, VMDetails>> sgVMMap = (Map<String, Map<String, VMDetails>>) m_configData
                .get(IBEOpsWizConst.SG_ON_VM);
        // Once the user has submitted this page, the session map replaces the config defaults as a
        // whole, so a group missing from it renders as unselected.
        Map<String, Boolean> sgVmStartList = this.sessionData
                .containsKey(IBEOpsWizConst.SG_AUTOSTART_VM) ? (Map<String, Boolean>) this.sessionData
                .get(IBEOpsWizConst.SG_AUTOSTART_VM)
                : (Map<String, Boolean>) m_configData
                        .get(IBEOpsWizConst.SG_AUTOSTART_VM);
        Map<String, Boolean> sgVmStopList = this.sessionData
                .containsKey(IBEOpsWizConst.SG_AUTOSTOP_VM) ? (Map<String, Boolean>) this.sessionData
                .get(IBEOpsWizConst.SG_AUTOSTOP_VM)
                : (Map<String, Boolean>) m_configData
                        .get(IBEOpsWizConst.SG_AUTOSTOP_VM);

        boolean first = true;
        String allData = "data: [";

        // One row is emitted per service group in SG_ON_VM; the START.ORDER map supplies the
        // ServiceGroup bean for the same id.
        for (Map.Entry<String, Map<String, VMDetails>> sgEntry : sgVMMap.entrySet())
        {
            String sgId = sgEntry.getKey();
            SGOrderNode sgOrderNode = sgOrderList.get(sgId);
            // With a selection map {sg1=true}, sg1 renders "true" while sg2, absent from the map,
            // renders "false"; a null map also gives "false".
            String startSelect = (sgVmStartList != null && sgVmStartList.containsKey(sgId) && sgVmStartList
                    .get(sgId).booleanValue()) ? "true" : "false";
            String stopSelect = (sgVmStopList != null && sgVmStopList.containsKey(sgId) && sgVmStopList
                    .get(sgId).booleanValue()) ? "true" : "false";

            // Joins the VCS node names of the group's VMs with spaces, for example "nodeA nodeB ",
            // and the trailing space is trimmed when the row is written.
            String vmNameStr = "";
            for (VMDetails vm : sgEntry.getValue().values())
            {
                vmNameStr += vm.getVcsNodeName() + " ";
            }

            String nameHTML = null;
            nameHTML = getSGNameHTML(sgOrderNode.getServiceGroup());

            // Rows after the first are preceded by a comma so the array literal stays well formed.
            if (!first)
                allData += ",\n";
            else
                first = false;

            // The display field is wrapped in double quotes because it holds HTML;
            // escapeJavaScript still encodes any quote inside it.
            allData += "{startselect:'" + startSelect + "', \n" + "stopselect:'"
                    + stopSelect + "', \n" + "id:'"
                    + escapeJavaScript(sgOrderNode.getServiceGroup().getId()) + "', \n" + "sg:'"
                    + escapeJavaScript(sgOrderNode.getServiceGroupName()) + "', \n" + "display:\""
                    + escapeJavaScript(nameHTML) + "\", \n" + "vms:'" + escapeJavaScript(vmNameStr.trim()) + "', \n"
                    + "clus:'" + escapeJavaScript(sgOrderNode.getServiceGroup().getHcName()) + "', \n"
                    + "clusid:'" + escapeJavaScript(sgOrderNode.getServiceGroup().getHcId()) + "'"
                    + "}";
        }

        // The trailing comma lets the vmdata array follow as the next property.
        allData += "],";

        allData += generateVMData();

        return allData;
    }

    /**
     * Builds the JavaScript data literals for the VMs and the known vCenters.
     */
    private String generateVMData()
    {
        // tmpVmMap holds the user's edits keyed by host id, and vmMap is the config baseline.
        Map<String, VMDetails> tmpVmMap = (Map<String, VMDetails>) this.sessionData
                .get(IBEOpsWizConst.VM_DETAILS);
        Map<String, VMDetails> vmMap = (Map<String, VMDetails>) m_configData
                .get(IBEOpsWizConst.VM_DETAILS);
        Map<String, VCenter> vcMap = BEVMUtils.populateVCenterMap();

        boolean first = true;
        String allData = "vmdata: [";

        // Only VMs present in the config map are listed; an edited entry with the same host id
        // takes the place of the config entry.
        for (VMDetails vm : vmMap.values())
        {
            if (!first)
                allData += ",\n";
            else
                first = false;

            if (tmpVmMap != null && tmpVmMap.containsKey(vm.getHostId()))
                vm = tmpVmMap.get(vm.getHostId());

            // A vCenter name that is null or not a key of the map from populateVCenterMap is
            // rendered as an empty string.
            String vCenterName = vm.getvCenterName() == null ? "" : vm
                    .getvCenterName();
            if (!vcMap.containsKey(vCenterName))
                vCenterName = "";

            // A VM with no VM name set is shown by its VCS node name.
            String vmName = vm.getVmName() == null ? vm.getVcsNodeName() : vm
                    .getVmName();

            allData += "{ hostid:'" + escapeJavaScript(vm.getHostId()) + "',\n" + "vcsname:'"
                    + escapeJavaScript(vm.getVcsNodeName()) + "',\n" + "vc:'"
                    + escapeJavaScript(vCenterName) + "',\n"
                    + "vmname:'" + escapeJavaScript(vmName) + "'}";
        }

        allData += "],";
        first = true;
        allData += "vcdata: [";

        for (String vcId : vcMap.keySet())
        {
            if (!first)
                allData += ",";
            else
                first = false;
            allData += "'" + vcId + "'";
        }
        allData += "]";

        return allData;
    }

    /**
     * Encodes a value for use inside a quoted JavaScript string literal.
     */
    private static String escapeJavaScript(String value)
    {
        // String.valueOf turns a null argument into the text "null" instead of throwing.
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
                    || c == '/' || c < 0x20 || c == '\u2028' || c == '\u2029')
            {
                sb.append(String.format("\\u%04x", (int) c));
            }
            else
            {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    protected String getSGNameHTML(ServiceGroup sg)
    {
        // The icon markup is chosen from the group's state, scope, frozen and autodisabled flags
        // and joined to the group name with a space.
        WebString imgStr = VCSImageUtils.getServiceGroupIconString(sg.getState(),
                sg.getScope(), sg.isFrozenAtAll(), sg.isAutodiabled(),
                m_env.getAppContextPath());
        return imgStr.toString() + " " + sg.getName();
    }

    /**
     * Parses "sg1=true|sg2=FALSE" into {sg1=true, sg2=false}; the value is compared
     * case-insensitively, so any text other than "true" gives false. Each token is expected to
     * hold an id, "=" and a value.
     */
    private Map<String, Boolean> parseResponse(String response)
    {
        Map<String, Boolean> ret = new HashMap<String, Boolean>();
        StringTokenizer stok = new StringTokenizer(response, "|");

        while (stok.hasMoreTokens())
        {
            String[] split = stok.nextToken().split("=");
            ret.put(split[0], split[1].equalsIgnoreCase("true"));           
        }
        return ret;
    }

    /**
     * Parses "host1,vc1,vm1|host2,vc2,vm2" into a map from host id to the config VMDetails for
     * that host, with its vCenter name and VM name set from the second and third fields.
     */
    private Map<String, VMDetails> parseVMResponse(String response,
            Map<String, VMDetails> vmMap)
    {
        Map<String, VMDetails> ret = new HashMap<String, VMDetails>();
        StringTokenizer stok = new StringTokenizer(response, "|");

        while (stok.hasMoreTokens())
        {
            // The -1 limit keeps trailing empty fields, so "host2,," still yields three fields
            // with empty vCenter and VM names.
            String[] split = stok.nextToken().split(",", -1);
            String hostId = split[0].trim();
            VMDetails vmDetails = vmMap.get(hostId);
            String vcName = split[1].trim();
            vmDetails.setvCenterName(vcName);
            String vmName = split[2].trim();
            vmDetails.setVmName(vmName);
            ret.put(hostId, vmDetails);
        }
        return ret;
    }
}
