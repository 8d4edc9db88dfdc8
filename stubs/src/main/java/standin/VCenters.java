// Part of the management server stand-in: the vCenters the plug-ins log in to, kept in memory.
// Each has one account, one ESX host and its virtual machines; a machine's power state is what the vCenter reports,
// and powering one on or off marks its guest's managed host up or down in the host database (SF_VIEW_HOST_R.STATUS).
// The setting sm.vcenters defines them: "address user password vm[=guest host] ...;address2 ...".
package standin;

import java.rmi.RemoteException;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.vmware.vim.ArrayOfManagedObjectReference;
import com.vmware.vim.GuestInfo;
import com.vmware.vim.InvalidPowerState;
import com.vmware.vim.ManagedObjectReference;
import com.vmware.vim.VirtualMachineConfigInfo;
import com.vmware.vim.VirtualMachinePowerState;
import com.vmware.vim.VirtualMachineRuntimeInfo;
import com.vmware.vim.VirtualMachineToolsStatus;

import vrts.db.pool.dom.DBManager;

public final class VCenters {
    public static final ManagedObjectReference ROOT = new ManagedObjectReference("Folder", "group-d1");
    private static final ManagedObjectReference ESX = new ManagedObjectReference("HostSystem", "host-1");

    public static final class Server {
        public final String user;
        public final String password;
        final Map<String, String> guestHosts = new LinkedHashMap<String, String>();
        final Map<String, Boolean> poweredOn = new HashMap<String, Boolean>();

        Server(String user, String password) {
            this.user = user;
            this.password = password;
        }
    }

    private static final Map<String, Server> servers = new HashMap<String, Server>();

    static {
        define(Settings.VCENTERS);
    }

    private VCenters() {
    }

    /** Adds (or replaces) the vCenters of a definition in the form of the sm.vcenters setting; machines start off. */
    public static synchronized void define(String spec) {
        for (String entry : spec.split(";")) {
            String[] f = entry.trim().split("\\s+");
            if (f.length < 3)
                continue;
            Server server = new Server(f[1], f[2]);
            for (int i = 3; i < f.length; i++) {
                String[] vm = f[i].split("=", 2);
                server.guestHosts.put(vm[0], vm.length > 1 ? vm[1] : vm[0]);
                server.poweredOn.put(vm[0], Boolean.FALSE);
            }
            servers.put(f[0], server);
        }
    }

    public static synchronized Server server(String address) {
        return servers.get(address);
    }

    public static boolean isPoweredOn(String address, String vm) {
        Server server = server(address);
        synchronized (VCenters.class) {
            return server != null && Boolean.TRUE.equals(server.poweredOn.get(vm));
        }
    }

    public static void power(Server server, String vm, boolean on) throws RemoteException {
        String guest;
        synchronized (VCenters.class) {
            Boolean state = server.poweredOn.get(vm);
            if (state == null)
                throw new RemoteException("ManagedObjectNotFound: " + vm);
            if (state == on)
                throw new InvalidPowerState("The virtual machine is already powered " + (on ? "on" : "off"));
            server.poweredOn.put(vm, on);
            guest = server.guestHosts.get(vm);
        }
        try {
            PreparedStatement ps = DBManager.getInstance().prepareStatement("",
                    "UPDATE " + DBManager.DATABASE_OWNER + "SF_VIEW_HOST_R SET STATUS=? WHERE NAME=?");
            ps.setString(1, on ? "UP" : "DOWN");
            ps.setString(2, guest);
            ps.executeUpdate();
            ps.close();
        } catch (Exception e) {
            throw new RemoteException("could not record the guest's state", e);
        }
    }

    /** A property of the root folder, the ESX host or a virtual machine (whose id is its name). */
    public static synchronized Object property(Server server, ManagedObjectReference obj, String path) {
        List<ManagedObjectReference> vms = new ArrayList<ManagedObjectReference>();
        for (String vm : server.guestHosts.keySet())
            vms.add(new ManagedObjectReference("VirtualMachine", vm));
        if (obj.equals(ROOT) && path.equals("childEntity")) {
            vms.add(0, ESX);
            return new ArrayOfManagedObjectReference(vms.toArray(new ManagedObjectReference[vms.size()]));
        }
        if (obj.equals(ESX)) {
            if (path.equals("vm"))
                return new ArrayOfManagedObjectReference(vms.toArray(new ManagedObjectReference[vms.size()]));
            return path.equals("name") || path.equals("summary.config.name") ? "esx-1" : null;
        }
        String vm = obj.get_value();
        if (!"VirtualMachine".equals(obj.getType()) || !server.guestHosts.containsKey(vm))
            return null;
        boolean on = server.poweredOn.get(vm);
        if (path.equals("name") || path.equals("summary.config.name"))
            return vm;
        if (path.equals("config"))
            return new VirtualMachineConfigInfo("uuid-" + vm);
        if (path.equals("guest"))
            return new GuestInfo(server.guestHosts.get(vm), null, new VirtualMachineToolsStatus(on ? "toolsOk" : "toolsNotRunning"));
        if (path.equals("runtime"))
            return new VirtualMachineRuntimeInfo(on ? VirtualMachinePowerState.poweredOn : VirtualMachinePowerState.poweredOff, ESX);
        return null;
    }
}
