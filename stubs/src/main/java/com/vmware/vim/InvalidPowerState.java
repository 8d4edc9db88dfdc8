// Stand-in for the vCenter SDK class com.vmware.vim.InvalidPowerState: only the members the plug-ins call.

package com.vmware.vim;

import java.rmi.RemoteException;

public class InvalidPowerState extends RemoteException {
}
