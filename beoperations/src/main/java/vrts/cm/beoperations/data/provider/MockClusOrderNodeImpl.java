/*
 * Implements SGOrderNode over a single Cluster built from the given name and set to RUNNING. Only
 * getId reads that cluster; every other getter returns null or zero, and addChild and setVMCount
 * do nothing.
 */
package vrts.cm.beoperations.data.provider;

import java.util.Map;

import vrts.cm.data.bean.server.Cluster;
import vrts.cm.data.bean.server.Host;
import vrts.cm.data.bean.server.ServiceGroup;
import vrts.cm.utils.ObjectType;

/**
 * Mock Node
 *
 */
public class MockClusOrderNodeImpl implements SGOrderNode{
	
	Cluster c = null;
	
	/**
	 * constructor
	 * @param clusterName
	 */
	public MockClusOrderNodeImpl(String clusterName){
		// The cluster's id is what getId later returns. Callers that walk getChildren or
		// getParents on this node receive null, not an empty map.
		c = new Cluster();
		c.setName(clusterName);
		c.setState(Cluster.RUNNING);
	}
	
	public void addChild(SGOrderNode child){
		
	}
	
	public Map<SGOrderNode, String> getChildren() {
		return null;
	}
	
	public String getId(){
		return c.getId();
	}
	
	public Map<SGOrderNode, String> getParents() {
		return null;
	}
	
	public ServiceGroup getServiceGroup() {
		return null;
	}

	public String getServiceGroupName() {
		return null;
	}

	public SGOrderNodeState getState() {
		return null;
	}

	@Override
	public Host getHost() {
		return null;
	}

	@Override
	public ObjectType getObjectType() {
		return null;
	}

	@Override
	public int getVMCount() {
		return 0;
	}

	@Override
	public void setVMCount(int nVMs) {

	}

}
