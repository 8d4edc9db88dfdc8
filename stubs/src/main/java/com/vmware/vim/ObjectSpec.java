// Stand-in for the vCenter SDK class com.vmware.vim.ObjectSpec: where a property collection starts and how it walks on.
package com.vmware.vim;

public class ObjectSpec {
    private ManagedObjectReference obj;
    private Boolean skip;
    private SelectionSpec[] selectSet;

    public void setObj(ManagedObjectReference obj) {
        this.obj = obj;
    }

    public ManagedObjectReference getObj() {
        return obj;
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
