// Stand-in for the vCenter SDK class com.vmware.vim.VirtualMachineRuntimeInfo: a virtual machine's power state and the host it runs on.
package com.vmware.vim;

public class VirtualMachineRuntimeInfo {
    private final VirtualMachinePowerState powerState;
    private final ManagedObjectReference host;

    public VirtualMachineRuntimeInfo(VirtualMachinePowerState powerState, ManagedObjectReference host) {
        this.powerState = powerState;
        this.host = host;
    }

    public ManagedObjectReference getHost() {
        return host;
    }

    public VirtualMachinePowerState getPowerState() {
        return powerState;
    }
}
