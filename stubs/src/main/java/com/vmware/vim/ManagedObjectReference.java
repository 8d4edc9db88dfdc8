// Stand-in for the vCenter SDK class com.vmware.vim.ManagedObjectReference: only the members the plug-ins call.

package com.vmware.vim;

public class ManagedObjectReference {
    private String type;
    private String _value;

    public ManagedObjectReference() {
    }

    public void setType(String type) {
        this.type = type;
    }

    public void set_value(String _value) {
        this._value = _value;
    }
}
