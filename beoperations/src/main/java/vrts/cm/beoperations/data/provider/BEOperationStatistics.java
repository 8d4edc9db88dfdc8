package vrts.cm.beoperations.data.provider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Singleton class
 * BE operation monitors are handling different status messages. These messages need to be propagated across
 * map to support  all of scenarios.
 *
 */
public class BEOperationStatistics {
	
	private BEOperationStatistics(){

	}
	/**
	 * Created once when the class loads; the constructor is private, so no other instance can be
	 * made.
	 */
	public static BEOperationStatistics operationStatistics = new BEOperationStatistics();
	/**
	 * Status messages per BE id, kept in the order they were added.
	 */
	private ConcurrentMap<String, List<BEOperationStatus>> beOperationStatusMessages = 
			new ConcurrentHashMap<String, List<BEOperationStatus>>();
	private ConcurrentMap<String, BEClusOrderDataImpl.BE_STATE> beStates = new ConcurrentHashMap<String, BEClusOrderDataImpl.BE_STATE>();
	private Map<String, Integer> onlinePercentMap = new ConcurrentHashMap<String, Integer>();
	/**
	 * Get instance
	 * @return
	 */
	public static BEOperationStatistics getInstance() {
		return operationStatistics;
	}
	
	/**
	 * Add status message
	 * @param beID
	 * @param beOperationStatus
	 */
	public void addStatus(String beID, BEOperationStatus beOperationStatus){
		// The list for an id is created on its first message and reused afterwards; clearMessages
		// empties it but keeps the key.
		List<BEOperationStatus> messages = beOperationStatusMessages.get(beID);
		if(messages==null){
			List<BEOperationStatus> newMessages = Collections.synchronizedList(new ArrayList<BEOperationStatus>());
			messages = beOperationStatusMessages.putIfAbsent(beID, newMessages);
			if(messages==null){
				messages = newMessages;
			}
		}
		messages.add(beOperationStatus);
		System.out.println(beOperationStatus.getMessage(new Locale("en", "US")));
	}
	/**
	 * Get all messages for BE
	 * @param beId
	 * @return list of status
	 */
	public List<BEOperationStatus> getMessages(String beId){
		// Returns the stored list itself, so later additions show up in it. Returns null for an id
		// that never had a message, and an empty list after clearMessages.
		return beOperationStatusMessages.get(beId);
	}
	/**
	 * Set BE State
	 * @param beId
	 * @param state
	 */
	public void setBEState(String beId, BEClusOrderDataImpl.BE_STATE state){
		beStates.put(beId, state);
	}
	/**
	 * Delete all messages for BE
	 * @param beId
	 */
	public void clearMessages(String beId){
		Collection<BEOperationStatus> messages = beOperationStatusMessages.get(beId);
		if(messages!=null){
			messages.clear();
		}
	}
	/**
	 * Check if BE is Starting
	 * @param beId
	 * @return
	 */
	public boolean isBEStarting(String beId){
		// True only for ONLINING; an id with no state set gives null and so false.
		BEClusOrderDataImpl.BE_STATE beState = getBEState(beId);
		if(beState == BEClusOrderDataImpl.BE_STATE.ONLINING){
			return true;
		}
		return false;
	}
	/**
	 * Check if BE is stopping
	 * @param beId
	 * @return
	 */
	public boolean isBEStopping(String beId){
		 BEClusOrderDataImpl.BE_STATE beState = getBEState(beId);
		 if(getBEState(beId) == BEClusOrderDataImpl.BE_STATE.OFFLINING){
			return true;
		}
		return false;
	}
	/**
	 * Return BE State
	 * @param beID
	 * @return
	 */
	public BEClusOrderDataImpl.BE_STATE getBEState(String beID){
		return beStates.get(beID);
	}
	/**
	 * Populate BE Group status
	 * @param beId
	 * @param percent
	 */
	public void setBEGrpStateNumbers(String beId, int percent){		
		onlinePercentMap.put(beId, percent);
	}
	/**
	 * Get group online percent
	 * @param beId
	 * @return
	 */
	public int getOnlinePercent(String beId){
		// Checked first because unboxing a missing entry would throw. -1 means no percent was ever
		// set, which keeps it apart from a real 0.
		if(onlinePercentMap.containsKey(beId)){
			return onlinePercentMap.get(beId);
		}else{
			return -1;
		}
	}
}
