// Stand-in for the vCenter SDK class com.vmware.vim.VirtualMachineConfigInfo: only the members the plug-ins call.

package com.vmware.vim;

public class VirtualMachineConfigInfo {
    public String getUuid() {
        throw new UnsupportedOperationException("stand-in: VirtualMachineConfigInfo.getUuid not written yet");
    }
}
