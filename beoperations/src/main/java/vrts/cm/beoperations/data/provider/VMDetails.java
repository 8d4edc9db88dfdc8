/*
 * Describes one VM belonging to a BE. The constructor parses a comma-separated list of
 * "beId:vCenterName:vmName" entries, keeps every entry keyed by beId, and takes the vCenter and VM
 * names from the entry whose beId matches this BE. getVcenterDetails writes this BE's current
 * names back into that list and returns it in the same format. State queries, start and stop go
 * through the VCenter given to setVirtualCenter.
 */
package vrts.cm.beoperations.data.provider;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import vrts.cm.beoperations.util.VCenter;
import vrts.cm.beoperations.util.VCenterConnectionException;
import vrts.cm.beoperations.util.VMWareVCService;

/*
 * Bean which holds the following details
 * vCenter name
 * VM name
 * VM IP addresses
 * and extra details needed after VC connect. 
 * 
 */
public class VMDetails
{
	private String            vmName;
	private VCenter         vCenter;
	private String lastKnownHostWhereOnline =null;
	private String hostId = null;
	private String vcsNodeName = null;
	private String hostName=null;
	private VMWareVCService.VMState state;
	private String vCenterName = null;
	private String ipAddresses;
	private String m_beId = null;
	/**
	 * Insertion order keeps the input's entry order on output. Putting an existing beId replaces
	 * its value but keeps its original position.
	 */
	private LinkedHashMap<String, String[]> vcenterMap = new LinkedHashMap<String, String[]>();

	public VMDetails(String beId, String hostId, String vcsNodeName, String vcDetailsStr)
	{
		m_beId = beId;
		this.hostId = hostId;
		this.vcsNodeName = vcsNodeName;
		populateVCenterDetailsMap(beId,vcDetailsStr);
	}
	
	private void populateVCenterDetailsMap(String beId, String vcenterAttributeValue)
	{
		if(vcenterAttributeValue!=null){
			String[] totalsplit = vcenterAttributeValue.split(",");
			for (int i = 0; i < totalsplit.length; i++) 
			{
				String[] split = totalsplit[i].split(":");
				// Entries without exactly three parts are skipped, so "BE1:vc1" is dropped, as is
				// any entry whose name contains a colon.
				if(split.length!=3) continue;
				vcenterMap.put(split[0],split);
				// beId must be non-null here. If several entries share this BE's id, the last one
				// sets the names.
				if(beId.equals(split[0]))
				{
					vCenterName = split[1];
					vmName = split[2];
				}
			}
		}
	}

	public String getVmName()
	{
		return  vmName;
	}
	
	public void setVmName(String vmName)
	{
		this.vmName = vmName;
	}
	public String toString(){
		// Dereferences vCenter, so setVirtualCenter must be called first.
		return ""+vcsNodeName+"("+vmName+")"+" - "+vCenter.toString();
	}
	
	public VMWareVCService.VMState getState()throws VCenterConnectionException
	{
		// Without a vCenter the method returns UNKNOWN without contacting anything. Otherwise it
		// looks the VM up by name and stores the result in state.
		if(vCenter==null) return VMWareVCService.VMState.UNKNOWN;
		state = vCenter.getVmWareVCService().getVMState(vmName);
		return state;
	}
	
	public String getHostWhereRegistered()
	{
		return lastKnownHostWhereOnline;
	}
	
	public boolean start(long timeOut) throws VCenterConnectionException
	{
		// Unlike getState there is no null check here, so setVirtualCenter must be called before
		// start or stop.
		return vCenter.getVmWareVCService().onlineVirtualMachine(vmName,timeOut);
	}
	
	public boolean stop(long timeOut) throws VCenterConnectionException
	{
		return vCenter.getVmWareVCService().offlineVirtualMachine(vmName,timeOut);
	}
	
	public String getHostId() {
		return hostId;
	}
	public String getVcsNodeName() {
		return vcsNodeName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getHostName() {
		return hostName;
	}

	public String getvCenterName() {
		return vCenterName;
	}

	public void setvCenterName(String vCenterName) {
		this.vCenterName = vCenterName;
	}
	
	public String getVcenterDetails() {
		// This BE's entry is added or replaced only when both names are known. For example, input
		// "BE1:vc1:vm1,BE2:vc2:vm2" followed by setVmName("vm9") on BE1 yields
		// "BE1:vc1:vm9,BE2:vc2:vm2".
		if(vmName!=null && vCenterName!=null) {
			String[] split = {m_beId, vCenterName, vmName};
			vcenterMap.put(m_beId, split);
		}
		return getStringFromVCenterMap(vcenterMap);
	}

	private String getStringFromVCenterMap(
			Map<String, String[]> vcenterMap2) {
		Collection<String[]> values = vcenterMap2.values();
		boolean isFirst = true;
		StringBuffer valueString = new StringBuffer();
		for (String[] valueStringArray : values) {
			if(!isFirst)
				valueString.append(",");
			else
				isFirst=false;
			// Each entry is joined back into three colon-separated parts; an empty map yields "".
			valueString.append(valueStringArray[0]+":"+valueStringArray[1]+":"+valueStringArray[2]);
		}
		return valueString.toString();
	}

	public void setVirtualCenter(VCenter vCenter)
	{
		this.vCenter = vCenter;
	}
	
	public void setIPAddresses(String ipAddresses)
	{
		this.ipAddresses = ipAddresses;
	}
	
	public String[] getIpAddresses()
	{
		if(ipAddresses!=null){
			// Splits on commas only, so surrounding spaces stay in each address. Returns null when
			// no addresses were set.
			return ipAddresses.split(",");
		}
		return null;
	}
	public static void main(String[] args) {
		// With null details the map starts empty, so the call below prints "BE1:vCenter2:vm2".
		VMDetails vmDetails = new VMDetails("BE1", "host1ID","host1",null);
		vmDetails.setvCenterName("vCenter2");
		vmDetails.setVmName("vm2");
		System.out.println(vmDetails.getVcenterDetails());
	}
}
