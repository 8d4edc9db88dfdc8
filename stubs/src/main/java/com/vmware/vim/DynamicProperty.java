// Stand-in for the vCenter SDK class com.vmware.vim.DynamicProperty: one property of a managed object, by name.
package com.vmware.vim;

public class DynamicProperty {
    private final String name;
    private final Object val;

    public DynamicProperty(String name, Object val) {
        this.name = name;
        this.val = val;
    }

    public String getName() {
        return name;
    }

    public Object getVal() {
        return val;
    }
}
