// Stand-in for the vCenter SDK class com.vmware.vim.VimBindingStub: the port of a vCenter, an Axis stub. Its calls go
// to the in-memory vCenter of the URL's address (standin.VCenters), not over the network.
package com.vmware.vim;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.axis.client.Stub;

import standin.VCenters;

public class VimBindingStub extends Stub implements VimPortType {
    private final String address;
    private boolean loggedIn;

    public VimBindingStub(URL url) {
        address = url.getHost();
    }

    private VCenters.Server server() throws RemoteException {
        VCenters.Server server = VCenters.server(address);
        if (server == null)
            throw new RemoteException("No vCenter answers at " + address);
        return server;
    }

    private VCenters.Server session() throws RemoteException {
        if (!loggedIn)
            throw new RemoteException("NotAuthenticated");
        return server();
    }

    public ServiceContent retrieveServiceContent(ManagedObjectReference ref) throws RemoteException {
        server();
        return new ServiceContent(new ManagedObjectReference("PropertyCollector", "propertyCollector"),
                VCenters.ROOT, new ManagedObjectReference("SessionManager", "SessionManager"));
    }

    /**
     * Answers a wrong user or password with a plain RemoteException naming InvalidLogin, where the
     * SDK throws its InvalidLogin fault; the locale is ignored.
     */
    public UserSession login(ManagedObjectReference ref, String user, String password, String locale) throws RemoteException {
        VCenters.Server server = server();
        if (!server.user.equals(user) || !server.password.equals(password))
            throw new RemoteException("InvalidLogin: cannot complete login due to an incorrect user name or password");
        loggedIn = true;
        return new UserSession();
    }

    public void logout(ManagedObjectReference ref) throws RemoteException {
        session();
        loggedIn = false;
    }

    /**
     * Returns nothing and changes the power state at once, where the SDK's call returns a Task
     * reference and the change happens asynchronously.
     */
    public void powerOnVM_Task(ManagedObjectReference vm, ManagedObjectReference host) throws RemoteException {
        VCenters.power(session(), vm.get_value(), true);
    }

    public void powerOffVM_Task(ManagedObjectReference vm) throws RemoteException {
        VCenters.power(session(), vm.get_value(), false);
    }

    /** The objects the filter's object specs reach (walking their traversal specs), with the asked properties. */
    public ObjectContent[] retrieveProperties(ManagedObjectReference collector, PropertyFilterSpec[] specSet)
            throws RemoteException {
        VCenters.Server server = session();
        List<ObjectContent> contents = new ArrayList<ObjectContent>();
        for (PropertyFilterSpec filter : specSet) {
            Map<String, TraversalSpec> named = new HashMap<String, TraversalSpec>();
            Set<ManagedObjectReference> found = new LinkedHashSet<ManagedObjectReference>();
            for (ObjectSpec os : filter.getObjectSet()) {
                collectNames(os.getSelectSet(), named);
                if (!Boolean.TRUE.equals(os.getSkip()))
                    found.add(os.getObj());
                walk(server, os.getObj(), os.getSelectSet(), named, found);
            }
            for (ManagedObjectReference obj : found) {
                for (PropertySpec ps : filter.getPropSet()) {
                    // Matches only the exact type, where the SDK's property collector also matches
                    // subtypes, such as ManagedEntity for every entity.
                    if (!ps.getType().equals(obj.getType()))
                        continue;
                    List<DynamicProperty> props = new ArrayList<DynamicProperty>();
                    for (String path : ps.getPathSet()) {
                        Object val = VCenters.property(server, obj, path);
                        if (val != null)
                            props.add(new DynamicProperty(path, val));
                    }
                    // One ObjectContent per matching PropertySpec, so two specs of one type list
                    // an object twice; the SDK gives one per object.
                    contents.add(new ObjectContent(obj, props.toArray(new DynamicProperty[props.size()])));
                }
            }
        }
        return contents.toArray(new ObjectContent[contents.size()]);
    }

    private static void collectNames(SelectionSpec[] specs, Map<String, TraversalSpec> named) {
        for (int i = 0; specs != null && i < specs.length; i++) {
            if (specs[i] instanceof TraversalSpec && !named.containsKey(specs[i].getName())) {
                named.put(specs[i].getName(), (TraversalSpec) specs[i]);
                collectNames(((TraversalSpec) specs[i]).getSelectSet(), named);
            }
        }
    }

    private static void walk(VCenters.Server server, ManagedObjectReference obj, SelectionSpec[] specs,
            Map<String, TraversalSpec> named, Set<ManagedObjectReference> found) {
        for (int i = 0; specs != null && i < specs.length; i++) {
            TraversalSpec ts = specs[i] instanceof TraversalSpec ? (TraversalSpec) specs[i] : named.get(specs[i].getName());
            if (ts == null || !ts.getType().equals(obj.getType()))
                continue;
            Object next = VCenters.property(server, obj, ts.getPath());
            if (!(next instanceof ArrayOfManagedObjectReference))
                continue;
            for (ManagedObjectReference child : ((ArrayOfManagedObjectReference) next).getManagedObjectReference()) {
                if (!Boolean.TRUE.equals(ts.getSkip()))
                    found.add(child);
                walk(server, child, ts.getSelectSet(), named, found);
            }
        }
    }
}
