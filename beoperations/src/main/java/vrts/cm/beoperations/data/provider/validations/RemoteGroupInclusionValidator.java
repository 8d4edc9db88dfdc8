/*
 * Fails when two service groups with the same name are in the ordered map and one is a global
 * group whose remote clusters include the other's cluster. isValid groups the nodes by name as it
 * iterates. For each repeated name it queries the remote clusters of every earlier global
 * namesake, and the first match records the group and cluster names.
 */
package vrts.cm.beoperations.data.provider.validations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import vrts.cm.beoperations.data.provider.BEOrderValidator;
import vrts.cm.beoperations.data.provider.SGOrderNode;
import vrts.cm.beoperations.util.I18NUtils;
import vrts.cm.data.bean.factory.ObjectFactory;
import vrts.cm.data.bean.server.SGRemoteCluster;
import vrts.cm.data.bean.server.ServiceGroup;
import vrts.cm.data.query.SGRemoteClusterQueries;

public class RemoteGroupInclusionValidator implements BEOrderValidator {

	private Map <String,SGOrderNode> m_orderedMap;
	private String offendingServiceGroup = null;
	private String offendingCluster = null;
	Locale locale=null;
		
	public RemoteGroupInclusionValidator(Map <String,SGOrderNode> orderedList, Locale locale) {
			m_orderedMap= orderedList;
			this.locale=locale;
	}
	
	@Override
	public boolean isValid() {
		
		// Maps each group name to the groups seen so far with that name.
		HashMap<String, List<ServiceGroup>> map = new HashMap<String, List<ServiceGroup>>();
		
		for (SGOrderNode sgOrderNode : m_orderedMap.values()) {
			ServiceGroup serviceGroup = sgOrderNode.getServiceGroup();
			String groupName = serviceGroup.getName();
			if(map.containsKey(groupName)){
				List<ServiceGroup> list = map.get(groupName);
				for(ServiceGroup existingGroup:list) {
					// Only groups already seen are queried, so a pair is caught only when the
					// global group comes first in the map's iteration order.
					if(existingGroup.isGlobal()){
						String query = SGRemoteClusterQueries.getSGRemoteClusters(existingGroup.getId(),null,null,null);
						List<SGRemoteCluster> healthyRemoteClusters = ObjectFactory.getInstance().getObjects(SGRemoteCluster.class, query, locale);
						for(SGRemoteCluster remoteCluster:healthyRemoteClusters){
							// Compares a remote cluster id with the new group's cluster id from
							// getHcId.
							if(remoteCluster.getRemoteClusterId().equals(serviceGroup.getHcId())){
								offendingServiceGroup= groupName;
								offendingCluster = serviceGroup.getHcName();
								return false;
							}
						}
					}
				}
				// The group is added after the checks, so it is never compared with itself.
				list.add(serviceGroup);
			}else {
				ArrayList<ServiceGroup> arrayList = new ArrayList<ServiceGroup>();
				arrayList.add(serviceGroup);
				map.put(groupName, arrayList);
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
	
	@Override
	public List<String> getMessages(Locale locale) {
		return Collections.singletonList(I18NUtils.getLocalizedString("REMOTE_GROUP_INCLUSION_ERROR", 
              locale, offendingServiceGroup));
	}

}
