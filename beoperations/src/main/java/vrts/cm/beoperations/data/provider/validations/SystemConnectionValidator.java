/*
 * Fails when a service group in the ordered map belongs to a cluster with no hosts available for
 * cluster operations. isValid looks up hosts by each group's cluster id and stops at the first
 * group with none, recording its group and cluster names for getMessages.
 */
package vrts.cm.beoperations.data.provider.validations;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import vrts.cm.beoperations.data.provider.BEOrderValidator;
import vrts.cm.beoperations.data.provider.SGOrderNode;
import vrts.cm.beoperations.util.BEVMUtils;
import vrts.cm.beoperations.util.I18NUtils;
import vrts.cm.data.bean.server.ServiceGroup;
import vrts.cm.data.dao.DaoFactory;

public class SystemConnectionValidator implements BEOrderValidator{

	private Collection <SGOrderNode> m_orderedList;
	private String offendingServiceGroup = null;
	private String offendingCluster = null;
	private String m_beId=null;
	private boolean m_ignoreVMs=false;
	
	public SystemConnectionValidator(String beId,Map <String,SGOrderNode> orderedList) {
	    this(beId, orderedList, false);
	}
	
	/**
	 * The shorter constructor passes false, so every group is checked.
	 */
	public SystemConnectionValidator(String beId,Map <String,SGOrderNode> orderedList, boolean ignoreVMs) {
		m_ignoreVMs = ignoreVMs;
		m_orderedList = orderedList.values();
		m_beId=beId;
	}
	
	@Override
	public boolean isValid() {
		
		 for (SGOrderNode sgOrderNode : m_orderedList) {
			 ServiceGroup serviceGroup = sgOrderNode.getServiceGroup();
			 
			 // when ignoreVMs is set, groups with VMs in their system list are skipped
			 if((!m_ignoreVMs) || (BEVMUtils.getVMsInSysList(m_beId, serviceGroup, true, false).isEmpty())){
				 // Groups in the same cluster repeat this lookup, once per group.
				 List<String> hostsForVCSOperation = DaoFactory.getHostDao().getHostsForVCSOperation(serviceGroup.getHcId());
				 // A null host list is treated the same as an empty one.
				 if (hostsForVCSOperation == null || hostsForVCSOperation.isEmpty()) {
					 offendingCluster = serviceGroup.getHcName();
					 offendingServiceGroup = serviceGroup.getName();
					 return false;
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

	@Override
	public List<String> getMessages(Locale locale) {
		// Only the cluster name goes into the message; the group name is kept for
		// getOffendingServiceGroup.
		return Collections.singletonList(I18NUtils.getLocalizedString("NO_SYSTEMS_CONNECTED_ERROR", locale, offendingCluster));
	}	
	
}
