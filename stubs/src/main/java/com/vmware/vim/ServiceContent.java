// Stand-in for the vCenter SDK class com.vmware.vim.ServiceContent: only the members the plug-ins call.

package com.vmware.vim;

public class ServiceContent {
    public ManagedObjectReference getPropertyCollector() {
        throw new UnsupportedOperationException("stand-in: ServiceContent.getPropertyCollector not written yet");
    }

    public ManagedObjectReference getRootFolder() {
        throw new UnsupportedOperationException("stand-in: ServiceContent.getRootFolder not written yet");
    }

    public ManagedObjectReference getSessionManager() {
        throw new UnsupportedOperationException("stand-in: ServiceContent.getSessionManager not written yet");
    }
}
