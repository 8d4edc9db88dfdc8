// Stand-in for the vCenter SDK class com.vmware.vim.InvalidPowerState: the fault of a power operation on a machine already in that state.
package com.vmware.vim;

import java.rmi.RemoteException;

public class InvalidPowerState extends RemoteException {
    public InvalidPowerState(String message) {
        super(message);
    }
}
