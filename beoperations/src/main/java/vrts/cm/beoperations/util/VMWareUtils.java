/*
 * Builds property-collector filters and runs RetrieveProperties against a VimPortType, either for
 * one property of one managed object or for every object of a type found by walking the folder
 * tree below a root. getPropertyObject and getManagedObjectProperties target a single object;
 * findAllHostRefs and findVMObjects go through findObjects, which sets up a recursive Folder
 * traversal. Both paths end in retrieve, which wraps one PropertySpec and one ObjectSpec in a
 * single PropertyFilterSpec. The methods are static and keep no state: the caller supplies the
 * service port and the property collector reference on every call.
 */
package vrts.cm.beoperations.util;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import com.vmware.vim.DynamicProperty;
import com.vmware.vim.ManagedObjectReference;
import com.vmware.vim.ObjectContent;
import com.vmware.vim.ObjectSpec;
import com.vmware.vim.PropertyFilterSpec;
import com.vmware.vim.PropertySpec;
import com.vmware.vim.SelectionSpec;
import com.vmware.vim.TraversalSpec;
import com.vmware.vim.VimPortType;

/**
 * Property-collector look-ups for VMWareVCService.
 */
public class VMWareUtils {

	/**
	 * The value of one property of one managed object, or null when it is not set.
	 */
	public static Object getPropertyObject(ManagedObjectReference mor, String propName, VimPortType service,
			ManagedObjectReference propCollector) throws Exception {
		ObjectContent[] contents = getManagedObjectProperties(mor, propName, service, propCollector);
		// The collector may return a null array, and each propSet may be null; both loops test for
		// null, so in either case the method falls through and returns null.
		for (int i = 0; contents != null && i < contents.length; i++) {
			DynamicProperty[] props = contents[i].getPropSet();
			for (int j = 0; props != null && j < props.length; j++) {
				if (props[j].getName().equals(propName)) {
					return props[j].getVal();
				}
			}
		}
		return null;
	}

	public static ObjectContent[] getManagedObjectProperties(ManagedObjectReference mor, String propName,
			VimPortType service, ManagedObjectReference propCollector) throws Exception {
		ObjectSpec objectSpec = new ObjectSpec();
		objectSpec.setObj(mor);
		// Skip FALSE makes the collector report the properties of mor itself, not only objects
		// reached from it.
		objectSpec.setSkip(Boolean.FALSE);
		// mor.getType() becomes the PropertySpec type, so the single path in the path set is read
		// on the object's own type.
		return retrieve(service, propCollector, mor.getType(), new String[] { propName }, objectSpec);
	}

	public static List<ManagedObjectReference> findAllHostRefs(ManagedObjectReference root, VimPortType service,
			ManagedObjectReference propCollector) throws RemoteException {
		List<ManagedObjectReference> hosts = new ArrayList<ManagedObjectReference>();
		// Only the name property is requested, and it is not used here; just the object references
		// are collected.
		ObjectContent[] contents = findObjects(root, service, propCollector, "HostSystem", new String[] { "name" });
		for (int i = 0; contents != null && i < contents.length; i++) {
			hosts.add(contents[i].getObj());
		}
		return hosts;
	}

	public static ObjectContent[] findVMObjects(ManagedObjectReference root, VimPortType service,
			ManagedObjectReference propCollector, String[] props) throws RemoteException {
		return findObjects(root, service, propCollector, "VirtualMachine", props);
	}

	/**
	 * Every object of the type below the root folder, walking folders and their children.
	 */
	private static ObjectContent[] findObjects(ManagedObjectReference root, VimPortType service,
			ManagedObjectReference propCollector, String type, String[] props) throws RemoteException {
		// The SelectionSpec named visitFolders points back to the TraversalSpec of the same name,
		// which makes the walk recursive: every Folder's childEntity is visited, and each child
		// that is a Folder is walked again.
		SelectionSpec recurse = new SelectionSpec();
		recurse.setName("visitFolders");
		TraversalSpec visitFolders = new TraversalSpec();
		visitFolders.setName("visitFolders");
		visitFolders.setType("Folder");
		visitFolders.setPath("childEntity");
		visitFolders.setSkip(Boolean.FALSE);
		visitFolders.setSelectSet(new SelectionSpec[] { recurse });
		ObjectSpec objectSpec = new ObjectSpec();
		objectSpec.setObj(root);
		// Skip TRUE leaves the root out of the results, so only objects reached by the traversal
		// and matching the requested type come back.
		objectSpec.setSkip(Boolean.TRUE);
		objectSpec.setSelectSet(new SelectionSpec[] { visitFolders });
		return retrieve(service, propCollector, type, props, objectSpec);
	}

	private static ObjectContent[] retrieve(VimPortType service, ManagedObjectReference propCollector, String type,
			String[] props, ObjectSpec objectSpec) throws RemoteException {
		PropertySpec propertySpec = new PropertySpec();
		propertySpec.setType(type);
		propertySpec.setPathSet(props);
		PropertyFilterSpec filter = new PropertyFilterSpec();
		filter.setPropSet(new PropertySpec[] { propertySpec });
		filter.setObjectSet(new ObjectSpec[] { objectSpec });
		// The result goes back unchanged, and it may be null when nothing matches; the callers
		// above guard for that.
		return service.retrieveProperties(propCollector, new PropertyFilterSpec[] { filter });
	}
}
