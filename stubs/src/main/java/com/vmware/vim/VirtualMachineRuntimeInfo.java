// Stand-in for the vCenter SDK class com.vmware.vim.VirtualMachineRuntimeInfo: only the members the plug-ins call.

package com.vmware.vim;

public class VirtualMachineRuntimeInfo {
    public ManagedObjectReference getHost() {
        throw new UnsupportedOperationException("stand-in: VirtualMachineRuntimeInfo.getHost not written yet");
    }

    public VirtualMachinePowerState getPowerState() {
        throw new UnsupportedOperationException("stand-in: VirtualMachineRuntimeInfo.getPowerState not written yet");
    }
}
