// Stand-in for the vCenter SDK class com.vmware.vim.GuestInfo: what the guest of a virtual machine reports.
package com.vmware.vim;

public class GuestInfo {
    private final String hostName;
    private final String ipAddress;
    private final VirtualMachineToolsStatus toolsStatus;

    public GuestInfo(String hostName, String ipAddress, VirtualMachineToolsStatus toolsStatus) {
        this.hostName = hostName;
        this.ipAddress = ipAddress;
        this.toolsStatus = toolsStatus;
    }

    public String getHostName() {
        return hostName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public VirtualMachineToolsStatus getToolsStatus() {
        return toolsStatus;
    }
}
