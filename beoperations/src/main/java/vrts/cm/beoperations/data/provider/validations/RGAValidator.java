package vrts.cm.beoperations.data.provider.validations;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import vrts.cm.beoperations.data.provider.BEOrderValidator;
import vrts.cm.beoperations.data.provider.SGOrderNode;
import vrts.cm.beoperations.util.I18NUtils;
import vrts.cm.data.bean.server.Resource;
import vrts.cm.data.bean.server.ServiceGroup;
import vrts.cm.data.dao.DaoFactory;

/**
 *
 * 
 * This Validator class is responsible for validating certain existing configurations 
 * in all Service Group(s) which are part of the BusinesSErvice
 * Example : Resources of type RemoteGroup, existence of Resources with Admin Wait or Unknown state 
 * 
 * 
 */

public class RGAValidator implements BEOrderValidator {

	private Collection <SGOrderNode> m_orderedList;
	private String offendingServiceGroup = null;
	private String offendingResource=null;
	private short errorId=0;
	public static final short ERROR_RGA=0x01;
	public static final short ERROR_UNKNOWN=0x02;
	public static final short ERROR_ADMINWAIT=0x03;
	 private String offendingCluster=null;
	
	/**
	 * This locale is used for the resource lookup. getMessages uses its own parameter instead.
	 */
	private Locale locale=null;
	private boolean checkResStates;
	
	/**
	 * By default resource flags are checked as well.
	 */
	public RGAValidator(Map <String,SGOrderNode> orderedList, Locale locale) {
        this(orderedList, locale, true);
	}
	
        public RGAValidator(Map <String,SGOrderNode> orderedList, Locale locale, boolean checkResStates) {
		m_orderedList = orderedList.values();
		this.locale=locale;
		this.checkResStates = checkResStates;
	}
	
	
	@Override
	public boolean isValid() {
		
		// Groups are checked in the map's value order. The first failure stops the check and is
		// the only one recorded.
		for(SGOrderNode sgOrderNode:m_orderedList){
			
			// for each SG that is part of the BE, get the Resource(s) in it
 		ServiceGroup serviceGroup =sgOrderNode.getServiceGroup();
 		// One resource query is made per group, with no sorting or filtering.
 		List<Resource> resourcesForServiceGroup
 	    = DaoFactory.getResourceDAO().getResourcesForServiceGroup(
 			                serviceGroup.getId(),
 			                null/*sortBy*/,
 			                null/*filterBy*/,locale);
                   
 		for(Resource resource:resourcesForServiceGroup){				
                	// The type match ignores case and runs before the flag check. A RemoteGroup
                	// resource therefore fails even when checkResStates is false.
                	if(resource.getType().equalsIgnoreCase("RemoteGroup")){
                		// ERROR RGA found
                		errorId =ERROR_RGA;
                		offendingResource =  resource.getName();
                		offendingServiceGroup = serviceGroup.getName();
                		return false;
                	}
                	
	        if(checkResStates) {

        		// Flags are tested as bits, so any value with bit 4 or bit 16 set fails, such as 20.

        			if((resource.getFlags() & 4) != 0){
                		offendingResource =  resource.getName();
                		offendingServiceGroup = serviceGroup.getName();
        				errorId=ERROR_UNKNOWN;
        				return false;				
					
        			}
	            	if((resource.getFlags() & 16) != 0){
	            		offendingResource =  resource.getName();
	            		offendingServiceGroup = serviceGroup.getName();
	                	errorId=ERROR_ADMINWAIT;
	                	// Each check returns, so the first matching bit decides the error.
	                	return false;				}		
                	}
                
                }
        }
		return true;
	}
	
	public String  getOffendingServiceGroup() {
		return this.offendingServiceGroup;
	}
	
	public String  getOffendingCluster() {
		return this.offendingCluster;
	}

	/**
	 * errorId stays 0 when isValid passed or has not run. In that case a single empty string is
	 * returned.
	 */
	@Override
	public List <String> getMessages(Locale locale) {
		
			if(errorId==ERROR_RGA){
				return Collections.singletonList(I18NUtils.getLocalizedString("RGA_ERROR", 
                  locale, offendingResource,offendingServiceGroup));
			}
			else if (errorId==ERROR_ADMINWAIT) {
				return Collections.singletonList(I18NUtils.getLocalizedString("ADMINWAIT_ERROR", 
                  locale, 
                   offendingResource,offendingServiceGroup));
			}
			else if(errorId==ERROR_UNKNOWN){
				
				return Collections.singletonList(I18NUtils.getLocalizedString("UNKNOWN_RES_ERROR", 
						                  locale, 
						                   offendingResource,offendingServiceGroup));
						
			}
			else 
			 
			return Collections.singletonList("");	
	}
}
