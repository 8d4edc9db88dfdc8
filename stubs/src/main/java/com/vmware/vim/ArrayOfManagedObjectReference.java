// Stand-in for the vCenter SDK class com.vmware.vim.ArrayOfManagedObjectReference: only the members the plug-ins call.

package com.vmware.vim;

public class ArrayOfManagedObjectReference {
    public ManagedObjectReference[] getManagedObjectReference() {
        throw new UnsupportedOperationException("stand-in: ArrayOfManagedObjectReference.getManagedObjectReference not written yet");
    }
}
