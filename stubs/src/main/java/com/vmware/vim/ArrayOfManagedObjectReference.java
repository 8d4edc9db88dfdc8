// Stand-in for the vCenter SDK class com.vmware.vim.ArrayOfManagedObjectReference: a list of managed object references.
package com.vmware.vim;

public class ArrayOfManagedObjectReference {
    private final ManagedObjectReference[] refs;

    public ArrayOfManagedObjectReference(ManagedObjectReference[] refs) {
        this.refs = refs;
    }

    public ManagedObjectReference[] getManagedObjectReference() {
        return refs;
    }
}
