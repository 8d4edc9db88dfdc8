/*
 * A mutable record of one virtual machine: the name is fixed at construction, while uuid, IP
 * address, host name and managed object reference are filled in through setters and stay null
 * until set.
 */
package vrts.cm.beoperations.util;

import com.vmware.vim.ManagedObjectReference;

/**
 * What VMWareVCService.populateVirtualMachines records of one virtual machine.
 */
public class VMWareVM {
	private final String name;
	private String uuid;
	private String ipAddress;
	private String hostName;
	private ManagedObjectReference mor;

	public VMWareVM(String name) {
		this.name = name;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public void setMor(ManagedObjectReference mor) {
		this.mor = mor;
	}
}
