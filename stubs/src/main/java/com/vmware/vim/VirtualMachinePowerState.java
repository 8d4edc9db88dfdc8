// Stand-in for the vCenter SDK class com.vmware.vim.VirtualMachinePowerState: poweredOn, poweredOff or suspended.
package com.vmware.vim;

public class VirtualMachinePowerState {
    public static final VirtualMachinePowerState poweredOn = new VirtualMachinePowerState("poweredOn");
    public static final VirtualMachinePowerState poweredOff = new VirtualMachinePowerState("poweredOff");

    private final String value;

    private VirtualMachinePowerState(String value) {
        this.value = value;
    }

    public String toString() {
        return value;
    }
}
