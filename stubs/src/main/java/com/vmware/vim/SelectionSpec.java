// Stand-in for the vCenter SDK class com.vmware.vim.SelectionSpec: a reference, by name, to a traversal step.
package com.vmware.vim;

public class SelectionSpec {
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
