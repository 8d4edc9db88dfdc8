/*
 * Connects to a vCenter server through the Axis VIM port and then finds virtual machines by name.
 * It can power a VM on or off and wait, by polling its power state, until the change shows or a
 * deadline passes. login must succeed first, because it fills the stub, service content, property
 * collector and root folder that the lookups pass to VMWareUtils. The power methods search every
 * host for a matching VM name, start a power task, and then call getVMState once a second.
 * populateVirtualMachines separately rebuilds two in-memory maps of VMs, one keyed by name and one
 * by guest IP, from a single property fetch.
 */
package vrts.cm.beoperations.util;

import com.vmware.vim.ArrayOfManagedObjectReference;
import com.vmware.vim.DynamicProperty;
import com.vmware.vim.GuestInfo;
import com.vmware.vim.InvalidPowerState;
import com.vmware.vim.ManagedObjectReference;
import com.vmware.vim.ObjectContent;
import com.vmware.vim.ServiceContent;
import com.vmware.vim.UserSession;
import com.vmware.vim.VimPortType;
import com.vmware.vim.VimServiceLocator;
import com.vmware.vim.VirtualMachineConfigInfo;
import com.vmware.vim.VirtualMachinePowerState;
import com.vmware.vim.VirtualMachineRuntimeInfo;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import org.apache.axis.client.Stub;

import vrts.ob.web.core.utils.SMLogManager;

public class VMWareVCService {
	private String url;
	private String username;
	private String password;
	/**
	 * Fixed reference to the ServiceInstance managed object, the entry point login uses to
	 * retrieve the service content.
	 */
	protected ManagedObjectReference serviceObj;
	protected VimPortType service = null;
	protected VimServiceLocator locator;
	protected ServiceContent serviceContent;
	/**
	 * propCollector and root stay null until login gets past retrieveServiceContent, and every
	 * lookup below hands them to VMWareUtils.
	 */
	protected ManagedObjectReference propCollector;
	protected ManagedObjectReference root;
	private UserSession userSession = null;
	public static Logger m_logger = SMLogManager.getLogger("vrts.ob.ci.utils");
	/**
	 * vmMap is keyed by VM name and ipMap by guest IP address; both are filled only by
	 * populateVirtualMachines.
	 */
	ConcurrentHashMap<String, VMWareVM> vmMap = new ConcurrentHashMap<String, VMWareVM>();
	ConcurrentHashMap<String, VMWareVM> ipMap = new ConcurrentHashMap<String, VMWareVM>();
	
	
	public VMWareVCService(String url, String username, String password){
		this.url = url;
		this.username =username;
		this.password = password;
	}
	/**
	 * Returns false without any network call when a credential is null. It also returns false when
	 * the service content has no session manager. Any failure from URL parsing or a remote call is
	 * logged and rethrown wrapped in VCenterConnectionException.
	 */
	public boolean login() throws VCenterConnectionException {
		if (url == null || username == null || password == null){
			return false;
		}
		serviceObj = new ManagedObjectReference();
		serviceObj.setType("ServiceInstance");
		serviceObj.set_value("ServiceInstance");
		locator = new VimServiceLocator();
		// Keeps the HTTP session across calls, so requests made after login run under the
		// logged-in session.
		locator.setMaintainSession(true);
		try {
			URL svcurl = new URL(this.url);
			service = locator.getVimPort(svcurl);
			((Stub) service).setTimeout(0);						
			serviceContent = service.retrieveServiceContent(serviceObj);
			propCollector = serviceContent.getPropertyCollector();			
			root = serviceContent.getRootFolder();
			// Without a session manager no login is attempted, although service, serviceContent
			// and root are already set at this point.
			if (null !=serviceContent.getSessionManager()) {
			userSession = service.login(serviceContent.getSessionManager(), 
					this.username, 
					this.password, 
					null);
			m_logger.info("Login to virtual center "+ url+ " successful.");
			}
			else {
				return false;
			}

		} catch (Exception e) {
			m_logger.warning(e.toString() + ":" + e.getMessage());
			e.printStackTrace();
			throw new VCenterConnectionException(e);
		}
	return true;
	}
	
	/**
	 * Does nothing before login has created the stub; a failure during logout is printed and not
	 * rethrown.
	 */
	public void logout() {
		if (service == null) {
			return;
		}

		try {
			service.logout(serviceContent.getSessionManager());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Makes no server call: the result only reflects whether the last login attempt fetched
	 * service content with a session manager.
	 */
	public boolean isSessionValid() {
		if (serviceContent == null)
			return false;
		else
			return (null != serviceContent.getSessionManager());
	}
	
	private VMWareVM getVM(String vmName){
		
		populateVirtualMachines();
		
		
		
		return null;
	}
	
	/**
	 * Reads the host's "vm" list, then each VM's summary.config.name, and returns the first VM
	 * whose name equals vmName. It returns null when no name matches or on any exception,
	 * including a host whose vm property comes back null.
	 */
	private ManagedObjectReference getVmMangedObject(String vmName, ManagedObjectReference hostMo) {
		ManagedObjectReference vmMO = null;
		try {
			ArrayOfManagedObjectReference ahostmo = (ArrayOfManagedObjectReference) 
					VMWareUtils.getPropertyObject(hostMo, "vm", service, propCollector);
			ManagedObjectReference[] morarray = ahostmo.getManagedObjectReference();
			if(morarray!=null){
				for ( ManagedObjectReference imor: morarray){
					ObjectContent[] ocons = VMWareUtils.getManagedObjectProperties(imor, "summary.config.name",
							service, propCollector);
					for ( ObjectContent oc : ocons){
						DynamicProperty[] propset = oc.getPropSet();
						if ( propset != null){
							for ( DynamicProperty prop : propset ){
								if ( prop.getVal().equals(vmName)){
									return imor;
								}
							}
						}
						
					}
					
				}
			}
		} catch ( Exception e ){
			e.printStackTrace();
		}
		
		
		
		
		
		
		return vmMO;
	}


	
	


	
	/**
	 * Returns only the property set of the first object content; an empty result array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private DynamicProperty[] getDynamicProarray (ManagedObjectReference MOR, 
			String pName) throws Exception {
		ObjectContent[] objContent = VMWareUtils.getManagedObjectProperties(MOR, 
				pName, service, propCollector);
		// Assume only one object is returned for the Managed Object Reference
		ObjectContent contentObj = objContent[0];
		// Object content has the requested Managed object properties
		DynamicProperty[] objArr = contentObj.getPropSet();
		return objArr;
	}


	/**
	 * vmname is used only for logging. If the runtime property is absent, rtime is null and the
	 * NullPointerException reaches the caller.
	 */
	public VirtualMachinePowerState getPowerState(ManagedObjectReference vmMoRef, String vmname) throws Exception {
		String propStr = "runtime";
		VirtualMachineRuntimeInfo rtime;

		rtime = (VirtualMachineRuntimeInfo) (VirtualMachineRuntimeInfo) getPropertyObject(vmMoRef, propStr);
		m_logger.info("getPowerState() VM "+vmname+" power state "+rtime.getPowerState().toString());
		return rtime.getPowerState();
	}
	
	/**
	 * break leaves only the inner loop, so if several object contents carry propStr, the last one
	 * wins. Null is returned when none does.
	 */
	private Object getPropertyObject(ManagedObjectReference mRef, String propStr)  throws Exception {

		Object result = null;
		ObjectContent[] ocon = VMWareUtils.getManagedObjectProperties(mRef, propStr, service, propCollector);
		for ( int i=0; i < ocon.length; i++){
			DynamicProperty[] pcary = ocon[i].getPropSet();
			for ( int j=0; j<pcary.length; j++){
				if (pcary[j].getName().equals(propStr)){
					result = pcary[j].getVal();
					break;
				}
			}					
		}

		return result;		
	}

	/**
	 * Hosts are tried in the order findAllHostRefs returns them, and the first host holding the
	 * named VM gets the power-on. The method returns false when no host holds the VM, on a remote
	 * failure, or when the wait times out. timeout is in milliseconds because it is added to
	 * currentTimeMillis.
	 */
	public boolean onlineVirtualMachine (String vmName, long timeout){

		try {
			List<ManagedObjectReference> hostMOs = VMWareUtils.findAllHostRefs(root, service, propCollector);

			for ( Iterator hostIter =  hostMOs.iterator(); hostIter.hasNext();){
				ManagedObjectReference hostMO = (ManagedObjectReference) hostIter.next();
				ManagedObjectReference vmMO = getVmMangedObject(vmName, hostMO);
				if ( vmMO != null ){

					try {
						// The returned task is not followed; success is judged only by polling the
						// VM's state by name.
						service.powerOnVM_Task(vmMO, hostMO);
						boolean success = waitTillVMPoweredOn(vmName, timeout);
						if (success){
							return true;
						}
						else {
							m_logger.info("Power on request for "+vmName+" timed out.");
							return false;
						}
					} 
					catch ( InvalidPowerState e){
						m_logger.info("Virtual Machine "+vmName+" is already powered on");
						return true;
					}
					catch (Exception e) {
						m_logger.warning(e.toString() + ":" + e.getMessage());
						e.printStackTrace();
						return false;
					}
				}
			}

		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}

		return false;
	}


	/**
	 * Checks the state about once a second until the deadline. For example, timeout 30000 allows
	 * at most about 30 checks, fewer because each check also fetches every VM. A zero or negative
	 * timeout skips the loop and returns false. An interrupt is printed and polling goes on.
	 */
	private boolean waitTillVMPoweredOn (String vmName, long timeout){

		long maxtime = System.currentTimeMillis() + timeout; 
		boolean success = false;
		while(System.currentTimeMillis() < maxtime){
			// getVMState returns null on a fetch failure, which counts as not online, so polling
			// continues.
			if ( this.getVMState(vmName)!=VMState.ONLINE){
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			else {
				success = true;
				break;
			}
		}
		
		return success;
	}
	
	private boolean waitTillVMPoweredOff (String vmName, long timeout){

		long maxtime = System.currentTimeMillis() + timeout; 
		boolean success = false;
		while(System.currentTimeMillis() < maxtime){
			// A suspended VM never counts as off, so it waits out the full timeout.
			if ( this.getVMState(vmName)!=VMState.OFFLINE){
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			else {
				success = true;
				break;
			}
		}
		
		return success;
	}
	
	/**
	 * Same host search as onlineVirtualMachine, but there is no already-off case: a
	 * RemoteException from the lookup or the power-off call gives false.
	 */
	public boolean offlineVirtualMachine (String vmName, long timeout){

		try {
			List<ManagedObjectReference> hostMOs = VMWareUtils.findAllHostRefs(root, service, propCollector);

			for ( Iterator hostIter =  hostMOs.iterator(); hostIter.hasNext();){
				ManagedObjectReference hostMO = (ManagedObjectReference) hostIter.next();
				ManagedObjectReference vmMO = getVmMangedObject(vmName, hostMO);
				if ( vmMO != null ){
					service.powerOffVM_Task(vmMO);
					boolean success = waitTillVMPoweredOff(vmName, timeout);
					if (success){
						return true;
					}
					else {
						m_logger.info("Offline for virtual machine "+vmName+" timed out.");
						return false;
					}
				}
			}

		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}

		return false;
		
	}
	
	/**
	 * Both maps are cleared first, so after a fetch failure they stay empty instead of keeping old
	 * entries. A later VM with the same name or IP replaces the earlier entry. A VM lacking guest
	 * or config data is still recorded, with the missing fields left null.
	 */
	public void populateVirtualMachines(){
		vmMap.clear();
		ipMap.clear();
		ObjectContent[] vmOCs = null;
		try {
			vmOCs = VMWareUtils.findVMObjects(root, service, propCollector, 
					new String[] { "name", "config", "guest", "runtime" });
		} catch (RemoteException e) {
			e.printStackTrace();
			return;
		}
		if (vmOCs != null) {
			for (ObjectContent ocVm : vmOCs) {
				DynamicProperty[] propset = ocVm.getPropSet();
				if (propset != null ) {
					String name = null;
					VirtualMachineConfigInfo configInfo = null;
					GuestInfo guestInfo = null;
					VirtualMachineRuntimeInfo runtime = null;
					for ( DynamicProperty prop : propset ){
						String propertyName =prop.getName();
						if(propertyName.equals("name")){
							name = (String)prop.getVal();
						}
						else if (propertyName.equals("guest")){
							guestInfo = (GuestInfo) prop.getVal();
						}
						else if (propertyName.equals("runtime")){
							runtime = (VirtualMachineRuntimeInfo) prop.getVal();
						}
						else if (propertyName.equals("config")){
							configInfo = (VirtualMachineConfigInfo) prop.getVal();						}
						else {
							// Only the four requested properties are expected; anything else is
							// just logged.
							m_logger.info(propertyName +":"+prop.getVal());	
						}
					}
					
					String ipAddress = guestInfo != null ? guestInfo.getIpAddress() : null;
					VMWareVM vm = new VMWareVM(name);
					vm.setUuid(configInfo != null ? configInfo.getUuid() : null);
					vm.setIpAddress(ipAddress);
					vm.setHostName(guestInfo != null ? guestInfo.getHostName() : null);
					vm.setMor(ocVm.getObj());
					m_logger.info("Tools status for " + name +": "+(guestInfo != null ? guestInfo.getToolsStatus() : null));
					// ConcurrentHashMap rejects null keys, so a VM reported without a name
					// property makes this put throw NullPointerException. That ends the rebuild
					// with the maps only partly filled.
					vmMap.put(name, vm);
					if(ipAddress != null){
						ipMap.put(ipAddress, vm);
					}
				}
			}
		}
	}

	/**
	 * Fetches every VM on each call and matches any property value equal to vmName, then reads
	 * that VM's runtime separately. It returns null when either fetch fails and UNKNOWN when no VM
	 * matches.
	 */
	public VMState getVMState(String vmName){
		ObjectContent[] vmOCs = null;
		try {
			vmOCs = VMWareUtils.findVMObjects(root, service, propCollector, 
					new String[] { "name", "config", "guest"});
		} catch (RemoteException e) {
			m_logger.warning(e.toString() + " : "+e.getMessage());
			e.printStackTrace();
			return null;
		}
		if (vmOCs != null) {
			for (ObjectContent ocVm : vmOCs) {
				DynamicProperty[] propset = ocVm.getPropSet();
				if (propset != null ) {
					for ( DynamicProperty prop : propset ){
						if((prop.getVal()).equals(vmName)){
							ManagedObjectReference vmMO = ocVm.getObj();
							VirtualMachineRuntimeInfo vmInfo = null;
							try {
								vmInfo = (VirtualMachineRuntimeInfo) VMWareUtils.getPropertyObject(vmMO, 
										"runtime",service, propCollector);
							} catch (Exception e) {
								e.printStackTrace();
								return null;
							}
							VirtualMachinePowerState powerState = vmInfo.getPowerState();
							String powerStateStr = powerState.toString();
							m_logger.info("Power state of virtual machine "+vmName+ " is "+powerStateStr);
							// Compares the power state's string form: poweredOff maps to OFFLINE,
							// poweredOn to ONLINE, suspended to SUSPENDED, and anything else to
							// UNKNOWN.
							if(powerStateStr.equals("poweredOff")){
								return VMState.OFFLINE;
							}
							else if(powerStateStr.equals("poweredOn")){
								return VMState.ONLINE;
							}
							else if (powerStateStr.equals("suspended")) {
								return VMState.SUSPENDED;
							}
							else {
								return VMState.UNKNOWN;
							}
						}
					}
				}
			}
		}
		else {
			m_logger.warning("Power state of virtual machine "+vmName+ " cannot be determined.");
		}
		return VMState.UNKNOWN;
	}
	
	public enum VMState { 
		ONLINE, OFFLINE, SUSPENDED, UNKNOWN;
	}

	/**
	 * Uses the same name match as getVMState, follows runtime.host to the host object, and returns
	 * its summary.config.name. It returns null on a fetch failure, when no VM matches, or when the
	 * VM has no host.
	 */
	public String getHostWhereVMRegistered(String vmName) {
		ObjectContent[] vmOCs = null;
		try {
			vmOCs = VMWareUtils.findVMObjects(root, service, propCollector, 
					new String[] { "name", "config", "guest"});
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
		if (vmOCs != null) {
			for (ObjectContent ocVm : vmOCs) {
				DynamicProperty[] propset = ocVm.getPropSet();
				if (propset != null ) {
					for ( DynamicProperty prop : propset ){
						if((prop.getVal()).equals(vmName)){
							ManagedObjectReference vmMO = ocVm.getObj();
							VirtualMachineRuntimeInfo vmInfo = null;
							try {
								vmInfo = (VirtualMachineRuntimeInfo) VMWareUtils.getPropertyObject(vmMO, 
										"runtime",service, propCollector);
							} catch (Exception e) {
								e.printStackTrace();
								return null;
							}
							if(vmInfo.getHost() == null){
								return null;
							}
							ManagedObjectReference hostMo = vmInfo.getHost();
							String hostName= null;
							try {
								hostName = (String) VMWareUtils.getPropertyObject(hostMo,"summary.config.name", 
										service, propCollector);
							} catch (Exception e) {
								e.printStackTrace();
								return null;
							}
							return hostName;
						}
					}
				}
			}
		}
		return null; 
	}
	
	/**
	 * Runs login, getVM and logout in that order against a fixed endpoint; a connection failure
	 * propagates as VCenterConnectionException.
	 */
	public static void main(String arg[]) throws VCenterConnectionException{
		VMWareVCService disc = new VMWareVCService("https://vcenter.example/sdk", "Administrator", "<password>");
		
		disc.login();
		disc.getVM("somename");
		
		disc.logout();

	}
	
	
}
