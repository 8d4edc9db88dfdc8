// Stand-in for the vCenter SDK class com.vmware.vim.VirtualMachineToolsStatus: the state of the tools in a guest.
package com.vmware.vim;

public class VirtualMachineToolsStatus {
    private final String value;

    public VirtualMachineToolsStatus(String value) {
        this.value = value;
    }

    public String toString() {
        return value;
    }
}
