// Stand-in for the vCenter SDK class com.vmware.vim.TraversalSpec: a traversal step, from an object of a type along one of its properties.
package com.vmware.vim;

public class TraversalSpec extends SelectionSpec {
    private String type;
    private String path;
    private Boolean skip;
    private SelectionSpec[] selectSet;

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setSkip(Boolean skip) {
        this.skip = skip;
    }

    public Boolean getSkip() {
        return skip;
    }

    public void setSelectSet(SelectionSpec[] selectSet) {
        this.selectSet = selectSet;
    }

    public SelectionSpec[] getSelectSet() {
        return selectSet;
    }
}
