package vrts.cm.beoperations.dependencyview;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import vrts.cm.beoperations.data.provider.SGOrderNode;

/**
 * Wraps an SGOrderNode for the dependency graph view. The parent and child links are copied into
 * maps keyed by node id when the node is built, so later changes to the wrapped node's links do
 * not show up here.
 */
public class SGOrderGraphNode {
	SGOrderNode sgOrderNode = null;
	
	/**
	 * sg must not be null because its links, id and name are read at once.
	 */
	public SGOrderGraphNode(SGOrderNode sg) {
		super();
		this.sgOrderNode = sg;
		
		// Field initializers run before this body, so this overrides the false default and every
		// new node starts enabled.
		this.isEnabled = true;
		this.isInContextView = false;
		// The maps are created by their field initializers before this loop runs. Two links with
		// the same id keep only the last one.
		for (SGOrderNode node : sgOrderNode.getParents().keySet()){
			this.n_parents.put(node.getId(), node);
		}

        for (SGOrderNode node : sgOrderNode.getChildren().keySet()){
        	this.n_children.put(node.getId(), node);
        }
        this.m_id = sg.getId();
        this.name = sg.getServiceGroupName();
	}

	private boolean isInContextView=false; 
	
    public boolean isInContextView() {
		return isInContextView;
	}

	public void setInContextView(boolean isInContextView) {
		this.isInContextView = isInContextView;
	}

	/*
	 * true if this node is enabled
	 */
	private boolean isEnabled = false;
	
	/**
	 * 
	 * @return true if enabled, else false
	 */
	public boolean isEnabled() {
		return isEnabled;
	}

	// node id
	private String m_id;

	public String getId() {
		return this.m_id;
	}
	public int getState(){
		return sgOrderNode.getServiceGroup().getState();
	}

	public void setEnabled(boolean enabled) {
		this.isEnabled = enabled;
	}
    public double x;
    public double y;
    
    public String rNode;
    public String lNode;    
    private int depth;
    // name displayed in graph
    private String name;
    
    public int getDepth() {
        return depth;
    }
    
    /**
     * Sets the depth to the specified value.
     * 
     * @param idepth the depth of the node
     */
    public void setDepth(final int idepth) {
        this.depth = idepth;
    }
    
    public String getName() {
        return (name);
    }

    public void setXY(final double _x, final double _y) {
        x = _x;
        y = _y;
    }
    

    /**
     * 
     * @param nodeName
     */
    public void setRightAdjNode(final String nodeName) {
    	rNode = nodeName;
    }

    /**
     * 
     * @param nodeName
     */
    public void setLeftAdjNode(final String nodeName) {
    	lNode = nodeName;
    }
    
    /**
     * 
     * @return ID of this node
     */
    public String getID() {
        return m_id;
    }
    
    /**
     * Changes the id returned by both getId and getID. It does not re-key the maps held by other
     * nodes.
     */
    public void setID(final String id) {
        m_id = id;
    }
    
    // set when being used to compute order
    private boolean isPriv;

    public void setPriviledged(final boolean bool) {
        isPriv = bool;
    }
    
    /**
     * 
     * @return node being used to compute order
     */
    public boolean isPriviledged() {
        return isPriv;
    }

    public double avg_pos;
 
    // AdjVertices are found here :: parents & children
    private Map<String, SGOrderNode> n_parents = new HashMap<String, SGOrderNode>();
    private Map<String, SGOrderNode> n_children = new HashMap<String, SGOrderNode>();
    
    private int n_state; // i am just a place holder

    /**
     * Read-only view over the live map. Callers cannot add links but do see the current content.
     */
    public Map<String, SGOrderNode> getParents(){
    	return Collections.unmodifiableMap(this.n_parents);
    }
    
    public Map<String, SGOrderNode> getChildren(){
    	return Collections.unmodifiableMap(this.n_children);
    }
    
    private long xSpace;

    public long getXSpace(){
    	return this.xSpace;
    }
    
    public void setXSpace(long space){
    	this.xSpace = space;    	
    }
    
    public SGOrderNode getSGOrderNode(){
    	return this.sgOrderNode;
    }

    @Override
    public String toString(){
    	return sgOrderNode.getServiceGroupName();
    }
}
