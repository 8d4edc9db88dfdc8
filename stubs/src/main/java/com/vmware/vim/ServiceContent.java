// Stand-in for the vCenter SDK class com.vmware.vim.ServiceContent: the service instance's well-known objects.
package com.vmware.vim;

/**
 * The SDK's ServiceContent has many more members, such as about, viewManager and searchIndex.
 */
public class ServiceContent {
    private final ManagedObjectReference propertyCollector;
    private final ManagedObjectReference rootFolder;
    private final ManagedObjectReference sessionManager;

    public ServiceContent(ManagedObjectReference propertyCollector, ManagedObjectReference rootFolder,
            ManagedObjectReference sessionManager) {
        this.propertyCollector = propertyCollector;
        this.rootFolder = rootFolder;
        this.sessionManager = sessionManager;
    }

    public ManagedObjectReference getPropertyCollector() {
        return propertyCollector;
    }

    public ManagedObjectReference getRootFolder() {
        return rootFolder;
    }

    public ManagedObjectReference getSessionManager() {
        return sessionManager;
    }
}
