// Stand-in for the vCenter SDK class com.vmware.vim.VirtualMachineConfigInfo: a virtual machine's configuration.
package com.vmware.vim;

public class VirtualMachineConfigInfo {
    private final String uuid;

    public VirtualMachineConfigInfo(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
