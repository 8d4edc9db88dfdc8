// Stand-in for the vCenter SDK class com.vmware.vim.ManagedObjectReference: a server-side object, by type and id.
package com.vmware.vim;

public class ManagedObjectReference {
    private String type;
    private String _value;

    public ManagedObjectReference() {
    }

    public ManagedObjectReference(String type, String value) {
        this.type = type;
        this._value = value;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void set_value(String _value) {
        this._value = _value;
    }

    public String getType() {
        return type;
    }

    public String get_value() {
        return _value;
    }

    public boolean equals(Object o) {
        return o instanceof ManagedObjectReference && String.valueOf(type).equals(String.valueOf(((ManagedObjectReference) o).type))
                && String.valueOf(_value).equals(String.valueOf(((ManagedObjectReference) o)._value));
    }

    public int hashCode() {
        return String.valueOf(type).hashCode() * 31 + String.valueOf(_value).hashCode();
    }
}
