// Stand-in for the vCenter SDK class com.vmware.vim.VimServiceLocator: only the members the plug-ins call.

package com.vmware.vim;

import java.net.URL;

public class VimServiceLocator {
    private boolean maintainSession;

    public VimServiceLocator() {
    }

    public VimPortType getVimPort(URL url) {
        return new VimBindingStub(url);
    }

    public void setMaintainSession(boolean maintainSession) {
        this.maintainSession = maintainSession;
    }
}
