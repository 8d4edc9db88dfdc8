// Stand-in for the vCenter SDK class com.vmware.vim.PropertyFilterSpec: the objects and properties one property collection asks for.
package com.vmware.vim;

public class PropertyFilterSpec {
    private PropertySpec[] propSet;
    private ObjectSpec[] objectSet;

    public void setPropSet(PropertySpec[] propSet) {
        this.propSet = propSet;
    }

    public PropertySpec[] getPropSet() {
        return propSet;
    }

    public void setObjectSet(ObjectSpec[] objectSet) {
        this.objectSet = objectSet;
    }

    public ObjectSpec[] getObjectSet() {
        return objectSet;
    }
}
