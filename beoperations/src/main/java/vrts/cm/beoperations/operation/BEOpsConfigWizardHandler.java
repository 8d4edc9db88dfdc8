/*
 * Edits the service group order of one BE id through a three-page wizard. init resolves beId and
 * the locale, and both updateWizardData and doOperation depend on them. updateWizardData loads the
 * order list and finds the VMs on each service group. It fetches auto start and stop settings for
 * the groups that have VMs and hands all of this to the pages through configData. It then
 * registers the pages and their transitions. doOperation reads what the pages left in sessionData
 * and writes the order first, then the VM auto start and stop flags, then the VM vCenter details.
 */
package vrts.cm.beoperations.operation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.ImageIcon;

import vrts.cm.beoperations.data.provider.BEClusOrderDataImpl;
import vrts.cm.beoperations.data.provider.SGOrderNode;
import vrts.cm.beoperations.data.provider.VMDetails;
import vrts.cm.beoperations.util.BEVMUtils;
import vrts.cm.beoperations.util.I18NUtils;
import vrts.cm.operation.common.CommonOperationResult;
import vrts.cm.utils.OtherUtils;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.common.wizard.IOperationResult;
import vrts.ob.common.wizard.PageExistsException;
import vrts.ob.common.wizard.PageTransitionExists;
import vrts.ob.common.wizard.WizardController;
import vrts.ob.common.wizard.WizardHandlerAdapter;
import vrts.ob.web.core.Environment;

public class BEOpsConfigWizardHandler  extends WizardHandlerAdapter implements IBEOpsWizConst {

    public static final String WZ_ID = "HANDLERID.CM.APPL.GROUP.START.ORDER";
    
    public static final int SAME_PAGE = -1;   // refresh the same page again
    public static final int NEXT_PAGE = 1;   // go to next page
    public static final int ERROR_PAGE = 2;   // got to error page
    
    public static final int ORDER_PAGE = 10;   // go to order page
    
    protected Environment m_env;
    protected Locale locale;
    
    public String beId;
    
    public BEOpsConfigWizardHandler(){
    	m_env = null;
        locale = null;
        beId=null;
    }

    public void init(List containerList, List contextInfo, CommonEnvironment env)
    {
        m_env = (Environment) env;
        locale = m_env.getCurrentLocaleID();
        // Only the first context entry is used, and ObjectID is preferred over ContextInfo. With
        // an empty list, beId comes from the request's ContextInfo parameter instead.
        if(contextInfo.size()>0){			
			String context=contextInfo.get(0).toString();
			HashMap hm=OtherUtils.stringToHashMap(context);
			beId=hm.containsKey("ObjectID")?hm.get("ObjectID").toString():hm.get("ContextInfo").toString();
		} else {
            beId = (String) m_env.getRequestObject().getParameter("ContextInfo");
		}
    }
    
    /**
     * Constructs and returns the handler id, which is
     * equal to WZ_ID.
     *
     * @return String the identifier
     * @see #WZ_ID
     */
    public String getHandlerId() {
        // This returns the same literal as WZ_ID, so changing one without the other makes them
        // differ.
        return "HANDLERID.CM.APPL.GROUP.START.ORDER";
    }
    
    Map<String, SGOrderNode> sgOrderList;
    Map<String, Map<String, VMDetails>> sgVMMap;
	Map<String, VMDetails> vmMap;
	Map<String, Boolean> sgVMAutoStartMap;
	Map<String, Boolean> sgVMAutoStopMap;
	
	HashMap configData =new HashMap();
	
	/**
     * Adds the wizard pages to the wizard.
     *
     * @param controller the wizard controller
     */
    public void updateWizardData(WizardController controller){
        Debug.write(this, "ApplicationGroupWizardHandler: updateWizardData()");
        try {
        	// A new map is made on each call, so values from an earlier call are not passed to the
        	// controller again.
        	configData = new HashMap();
            // A failure while loading returns before configData is handed over and before any page
            // is added.
            try {
            	
            	sgOrderList = new BEClusOrderDataImpl(m_env).getSGOrderList(beId);
            	sgVMMap = new HashMap<String, Map<String,VMDetails>>();
    			vmMap = new HashMap<String, VMDetails>();

    			for (SGOrderNode sgNode:sgOrderList.values()){
    				Map<String, VMDetails> vmsInSysList =
    	    			BEVMUtils.getVMsInSysList(beId, sgNode.getServiceGroup(), false, false);
    				// Only groups with at least one VM enter sgVMMap, keyed by node id. A null
    				// list is skipped, and an empty list adds nothing.
    				if (vmsInSysList!=null && !vmsInSysList.isEmpty()){
    					sgVMMap.put(sgNode.getId(), vmsInSysList);
    				}
    				if (vmsInSysList == null) continue;
    				for (VMDetails vmDetails: vmsInSysList.values()){
    					// vmMap is keyed by host id across all groups, so a host listed under two
    					// groups keeps the details from the later group.
    					vmMap.put(vmDetails.getHostId(), vmDetails);
    				}
    			}
    			// get service groups on which vm resources are available - if any
    			// then retrieve their auto start configuration
    			ArrayList<String> tmpSgList = new ArrayList<String>(sgVMMap.keySet());
    			// Auto start and stop settings are fetched only for the groups kept in sgVMMap.
    			sgVMAutoStartMap = BEVMUtils.getSGAutoStartVM(tmpSgList);
    			sgVMAutoStopMap = BEVMUtils.getSGAutoStopVM(tmpSgList);
            	
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// The pages read these entries, so a key changed here must also change where the pages
			// look it up.
			configData.put("BE_ID", beId);
			configData.put("BE_NAME", BEClusOrderDataImpl.getBEName(beId));
			configData.put("START.ORDER", sgOrderList);

			configData.put(SG_ON_VM, sgVMMap);
			configData.put(SG_AUTOSTART_VM, sgVMAutoStartMap);
			configData.put(SG_AUTOSTOP_VM, sgVMAutoStopMap);
			configData.put(VM_DETAILS, vmMap);
			
			controller.addConfigData(configData);
			
        	controller.addPage("WIZARD.APPL.GROUP.SET.START.ORDER", BESetServiceGroupDepPage.class.getName());
            controller.addPage("WIZARD.APPL.GROUP.SET.START.SUMMARY", BESetServiceGroupDepSummaryPage.class.getName());            
            controller.addPage("WIZARD.APPL.GROUP.SET.SGVMSTART", BESetSGAutoStartVMPage.class.getName());
            
            controller.setFirstPage("WIZARD.APPL.GROUP.SET.START.ORDER");
            
            // The VM auto-start page is reached only when some group has VMs. Otherwise the order
            // page goes straight to the summary. The transition from the VM page to the summary is
            // added in both cases.
            if ( !sgVMMap.isEmpty() )
            	controller.addPageTransition("WIZARD.APPL.GROUP.SET.START.ORDER", 1, "WIZARD.APPL.GROUP.SET.SGVMSTART" );
            else
            	controller.addPageTransition("WIZARD.APPL.GROUP.SET.START.ORDER", 1, "WIZARD.APPL.GROUP.SET.START.SUMMARY" );
            
            controller.addPageTransition("WIZARD.APPL.GROUP.SET.SGVMSTART", 1,"WIZARD.APPL.GROUP.SET.START.SUMMARY");
            
        } catch(PageExistsException e) {
            Debug.write(this, e.toString());
        } catch(PageTransitionExists pte) {
        	pte.printStackTrace();
        }
    }
    
    @Override
    public IOperationResult doOperation(HashMap sessionData) {

    	CommonOperationResult result = new CommonOperationResult();
    	String clearOrder = (String) sessionData.get("CLEAR.START.ORDER");
    	Map<String, Collection<String>> map;
    	// A value of "yes" or "TRUE", in any case, replaces the order with an empty map. Any other
    	// value, or none, uses the new order from START_ORDER_NEW.
    	if ( clearOrder !=null && (clearOrder.equalsIgnoreCase("yes") || clearOrder.equalsIgnoreCase("true") )) {
    		map = new HashMap();
    	} else {
    		map = (Map<String, Collection<String>>) sessionData.get(START_ORDER_NEW);   	
    	}

		Map<String, Boolean> sgVmStartList = (Map<String, Boolean>) sessionData.get(SG_AUTOSTART_VM); 
		Map<String, Boolean> sgVmStopList = (Map<String, Boolean>) sessionData.get(SG_AUTOSTOP_VM);   	
		Map<String, VMDetails> newVMMap = (Map<String, VMDetails>) sessionData.get(VM_DETAILS);
            
		try {
            // The order is written first. If setSGOrder returns false, no VM setting is applied
            // and a failed result is returned.
            if (!new BEClusOrderDataImpl(m_env).setSGOrder(beId, map) ) {
            	result.setResult("Operation failed");
            	result.setIcon(new ImageIcon(getClass().getResource("/images/error.gif")));
            	return result;
            }
            //  set VM auto start dependencies - if any
            if ( sgVmStartList != null ){
            	// Settings are applied one at a time. An XError part way leaves the earlier ones
            	// applied and returns a failed result.
            	for (Map.Entry<String, Boolean> entry: sgVmStartList.entrySet()){
            		BEVMUtils.setSGAutoStartVM(entry.getKey(),entry.getValue().booleanValue());
            	}
            }
            //  set VM auto stop dependencies - if any
            if ( sgVmStopList != null ){
            	// Auto stop flags are applied one at a time in the same way as the auto start
            	// flags.
            	for (Map.Entry<String, Boolean> entry: sgVmStopList.entrySet()){
            		BEVMUtils.setSGAutoStopVM(entry.getKey(),entry.getValue().booleanValue());
            	}
            }
            if ( newVMMap != null ){
            	// Each entry's vCenter details are stored under its map key, which
            	// updateWizardData set to the VM's host id.
            	for (Map.Entry<String, VMDetails> entry: newVMMap.entrySet()){
            		BEVMUtils.setVMVCenterDetails(entry.getKey(), entry.getValue().getVcenterDetails());
            	}
            }
            
            // The success message is localized with the locale captured in init.
            result.setResult(I18NUtils.getLocalizedString("DEPENDENCY_DONE", locale));
		} catch (XError e) {
			e.printStackTrace();
			result.setResult("Operation failed");
			result.setIcon(new ImageIcon(getClass().getResource("/images/error.gif")));
		} 
		return result;
    }
}
