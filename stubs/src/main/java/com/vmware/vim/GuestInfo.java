// Stand-in for the vCenter SDK class com.vmware.vim.GuestInfo: only the members the plug-ins call.

package com.vmware.vim;

public class GuestInfo {
    public String getHostName() {
        throw new UnsupportedOperationException("stand-in: GuestInfo.getHostName not written yet");
    }

    public String getIpAddress() {
        throw new UnsupportedOperationException("stand-in: GuestInfo.getIpAddress not written yet");
    }

    public VirtualMachineToolsStatus getToolsStatus() {
        throw new UnsupportedOperationException("stand-in: GuestInfo.getToolsStatus not written yet");
    }
}
