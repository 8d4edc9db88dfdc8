// Stand-in for the vCenter SDK class com.vmware.vim.DynamicProperty: only the members the plug-ins call.

package com.vmware.vim;

public class DynamicProperty {
    public String getName() {
        throw new UnsupportedOperationException("stand-in: DynamicProperty.getName not written yet");
    }

    public Object getVal() {
        throw new UnsupportedOperationException("stand-in: DynamicProperty.getVal not written yet");
    }
}
