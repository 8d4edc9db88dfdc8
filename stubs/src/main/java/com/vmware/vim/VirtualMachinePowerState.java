// Stand-in for the vCenter SDK class com.vmware.vim.VirtualMachinePowerState: only the members the plug-ins call.

package com.vmware.vim;

public class VirtualMachinePowerState {
}
