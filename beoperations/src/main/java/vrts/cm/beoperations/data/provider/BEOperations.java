package vrts.cm.beoperations.data.provider;

import java.util.Collection;
import java.util.Map;

/**
 * BE Operations
 *
 */
public interface BEOperations {

	/**
	 * Interface fields are constants shared by every implementation. This value equals its own
	 * name.
	 */
	public static final String BE_BASIC = "BE_BASIC";
    
    /**
     * 
     * @param beId: Id of the BE
     * @return map of order nodes
     */
    public Map<String, SGOrderNode> getSGOrderList(String beId);
    
    /**
     * 
     * @param beId: Id of the BE
     * @param order: map of order pairs
     * @return whether the order was successfully set onto the BE or not
     * @throws BEOperationValidationException 
     */
    public boolean setSGOrder(String beId, Map<String, Collection<String>> order) throws BEOperationValidationException;
}
