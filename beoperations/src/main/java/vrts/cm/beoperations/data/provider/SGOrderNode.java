package vrts.cm.beoperations.data.provider;

import java.util.Map;

import vrts.cm.data.bean.server.Host;
import vrts.cm.data.bean.server.ServiceGroup;
import vrts.cm.utils.ObjectType;

/**
 * The interface for ServiceGroups on the BE order tree
 *
 */
public interface SGOrderNode{
	/**
	 * states of a node in the BE order tree
	 */
	public enum SGOrderNodeState{
		/**
		 * setServiceGroup only assigns ONLINE, ONLINING, PARTIAL or OFFLINE. The other values can
		 * only be set through setState.
		 */
		ONLINE, WAITING, ONLINING, OFFLINE, FAULTED, FAILED, OFFLINING, PARTIAL
	} 
	
	/**
	 * @return the state of the service group
	 */
	public SGOrderNodeState getState();
	
	public String getId();
	
	
	public String getServiceGroupName();
	
	/**
	 * Maps each related node to its dependency type string. May be null, as in
	 * MockClusOrderNodeImpl.
	 */
	public Map<SGOrderNode, String> getParents();
	
	/**
	 * 
	 * @return the children nodes
	 */
	public Map<SGOrderNode, String> getChildren();
	
	/**
	 * 
	 * @return the corresponding ServiceGroup
	 */
	public ServiceGroup getServiceGroup();

	public ObjectType getObjectType();
	
	public Host getHost();
	
	public int getVMCount();
	
	public void setVMCount(int nVMs);
}
