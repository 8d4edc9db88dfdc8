// Stand-in for the vCenter SDK class com.vmware.vim.ObjectContent: a managed object and the properties asked of it.
package com.vmware.vim;

public class ObjectContent {
    private final ManagedObjectReference obj;
    private final DynamicProperty[] propSet;

    public ObjectContent(ManagedObjectReference obj, DynamicProperty[] propSet) {
        this.obj = obj;
        this.propSet = propSet;
    }

    public ManagedObjectReference getObj() {
        return obj;
    }

    public DynamicProperty[] getPropSet() {
        return propSet;
    }
}
