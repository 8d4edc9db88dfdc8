// Stand-in for the vCenter SDK class com.vmware.vim.VimPortType: only the members the plug-ins call.

package com.vmware.vim;

import java.rmi.RemoteException;

public interface VimPortType {
    UserSession login(ManagedObjectReference ref, String text1, String text2, String text3) throws RemoteException;

    void logout(ManagedObjectReference ref) throws RemoteException;

    /**
     * These power calls return void here, where the SDK's return a Task's ManagedObjectReference.
     */
    void powerOffVM_Task(ManagedObjectReference ref) throws RemoteException;

    void powerOnVM_Task(ManagedObjectReference ref1, ManagedObjectReference ref2) throws RemoteException, InvalidPowerState;

    ObjectContent[] retrieveProperties(ManagedObjectReference collector, PropertyFilterSpec[] specSet) throws RemoteException;

    ServiceContent retrieveServiceContent(ManagedObjectReference ref) throws RemoteException;
}
