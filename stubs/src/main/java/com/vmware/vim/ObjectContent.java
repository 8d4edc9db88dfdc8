// Stand-in for the vCenter SDK class com.vmware.vim.ObjectContent: only the members the plug-ins call.

package com.vmware.vim;

public class ObjectContent {
    public ManagedObjectReference getObj() {
        throw new UnsupportedOperationException("stand-in: ObjectContent.getObj not written yet");
    }

    public DynamicProperty[] getPropSet() {
        throw new UnsupportedOperationException("stand-in: ObjectContent.getPropSet not written yet");
    }
}
