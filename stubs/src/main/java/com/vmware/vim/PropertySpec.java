// Stand-in for the vCenter SDK class com.vmware.vim.PropertySpec: which properties to collect of which type of object.
package com.vmware.vim;

public class PropertySpec {
    private String type;
    private String[] pathSet;

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setPathSet(String[] pathSet) {
        this.pathSet = pathSet;
    }

    public String[] getPathSet() {
        return pathSet;
    }
}
