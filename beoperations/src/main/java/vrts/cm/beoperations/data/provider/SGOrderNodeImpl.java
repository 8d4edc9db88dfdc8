/*
 * Holds one service group as a node of a dependency graph, keeping maps from child and parent
 * nodes to a dependency-type string. Callers link nodes through addChild and addParent separately,
 * since neither call updates the other node. The state is derived when setServiceGroup is called
 * and can later be overwritten with setState. The object type and the host are computed on first
 * request and cached. setServiceGroup must run before getId, getServiceGroupName or toString,
 * because each of these dereferences the group.
 */
package vrts.cm.beoperations.data.provider;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import vrts.cm.data.bean.factory.ObjectFactory;
import vrts.cm.data.bean.server.Host;
import vrts.cm.data.bean.server.ServiceGroup;
import vrts.cm.utils.ObjectType;

/**
 * Base class for NODE
 *
 */
public class SGOrderNodeImpl implements SGOrderNode{
	private ServiceGroup serviceGroup;
	private Map<SGOrderNode, String> children = new HashMap<SGOrderNode, String>();
	private Map<SGOrderNode, String> parents = new HashMap<SGOrderNode, String>();
	SGOrderNodeState state = null;
	private Host host;
	ObjectType objectType = null;
	private int m_vmCount = 0;
	
	/**
	 * Set ServiceGroup status
	 * @param serviceGroup
	 */
	public void setServiceGroup(ServiceGroup serviceGroup) {
		this.serviceGroup = serviceGroup;
		
		// The checks are ordered so that online wins over starting, and starting wins over
		// partial. A group reporting none of the three becomes OFFLINE, so FAULTED, FAILED,
		// WAITING and OFFLINING are never set here.
		if (serviceGroup.isOnline()) {
			state = SGOrderNodeState.ONLINE;
		} else if (serviceGroup.isStarting()) {
			state = SGOrderNodeState.ONLINING;
		} else if (serviceGroup.isPartial()){
			state = SGOrderNodeState.PARTIAL;
		} else {
			state = SGOrderNodeState.OFFLINE;
		}
	}
	@Override
	public Map<SGOrderNode, String> getChildren() {
		return children;
	}
	@Override
	public ServiceGroup getServiceGroup() {
		return serviceGroup;
	}
	@Override
	public String getServiceGroupName(){
		return serviceGroup.getName();
	}
	@Override
	public String getId(){
		return serviceGroup.getId();
	}
	
	@Override
	public Map<SGOrderNode, String> getParents() {
		return parents;
	}
	
	/**
	 * Add child 
	 * @param child
	 * @param dependencyType
	 */
	public void addChild(SGOrderNode child, String dependencyType) {
		// Adding a child equal to an existing key replaces its dependency type. The child's own
		// parents map is left unchanged.
		children.put(child, dependencyType);
	}
	/**
	 * Add Parent
	 * @param parent
	 * @param dependencyType
	 */
	public void addParent(SGOrderNode parent, String dependencyType) {
		parents.put(parent, dependencyType);
	}
	
	public String toString(){
		// Prints the group name, then each child's group name and dependency type on its own line.
		StringBuffer sb = new StringBuffer(serviceGroup.getName());
		for (Map.Entry<SGOrderNode, String> entry: children.entrySet()){
			sb.append(System.getProperty("line.separator"));
			sb.append("\t " + entry.getKey().getServiceGroupName() + " \t " + entry.getValue());
		}
		return sb.toString();
	}
	
	public SGOrderNodeState getState() {
		return state;
	}
	
	public void setState(String beID, SGOrderNodeState state) {
		if (state != this.state) {
			this.state = state;
		}
	}
	
	public ObjectType getObjectType() {
		// Computed once and then cached, so links added after the first call do not change the
		// type.
		if (objectType == null) {
			// a child dependency of type "5" or a parent dependency of type "6" marks a host node
			if (getChildren().containsValue("5") || getParents().containsValue("6")) {
				objectType = ObjectType.HOST;
			}
			else
			{
				objectType = ObjectType.GROUP;
			}
		}
		
		return objectType;
	}

	@Override
	public Host getHost() {
		if (host == null) {
			// Fetched by this node's service group id in the en-US locale and kept for later
			// calls.
			host = (Host) ObjectFactory.getInstance().getObject(Host.class, getId(), new Locale("en","US"));
		}
		
		return host;
	}

	@Override
	public int getVMCount() {
		return m_vmCount;
	}

	@Override
	public void setVMCount(int nVMs) {
		this.m_vmCount = nVMs;
	}

}
