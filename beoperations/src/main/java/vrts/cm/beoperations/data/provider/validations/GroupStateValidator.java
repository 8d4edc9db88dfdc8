/*
 * Rejects an ordered set of service groups when a group is in a disallowed state, frozen or
 * autodisabled, and, if asked, when every group is online. isValid stops at the first offending
 * group and records its name and a state code. The code is either the raw state value or a pseudo
 * code for frozen or autodisabled, and getMessages turns it into localized text.
 */
package vrts.cm.beoperations.data.provider.validations;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import vrts.cm.beoperations.data.provider.BEOrderValidator;
import vrts.cm.beoperations.data.provider.SGOrderNode;
import vrts.cm.beoperations.util.I18NUtils;
import vrts.cm.data.bean.server.ServiceGroup;

public class GroupStateValidator implements BEOrderValidator {

	private Collection <SGOrderNode> m_orderedList;
	private String offendingGroupName = null;
	public static final short CHECK_ALL_ONLINE = 0x1;
	public static final short CHECK_ALL_OFFLINE=0x1;
	private int offendingState = -1;
	private boolean onlineCheck = false;
	
	// Pseudo states reported for frozen and autodisabled groups.
	private static final int FROZEN_STATE = 20;
	private static final int AUTODISABLED_STATE = 21;
	
	/**
	 * Defaults to not checking whether all groups are online.
	 */
	public GroupStateValidator(Map <String,SGOrderNode> orderedList) {
	    this(orderedList,false);
	}
	
	public GroupStateValidator(Map <String,SGOrderNode> orderedList, boolean onlineCheck) {
		m_orderedList = orderedList.values();
		this.onlineCheck = onlineCheck;
	}

	boolean allOnlineError =false;

	@Override
	public boolean isValid() {
		int onlinecount=0;
		for (SGOrderNode sgOrderNode:m_orderedList) {
			ServiceGroup serviceGroup = sgOrderNode.getServiceGroup();
			int state = serviceGroup.getState();
			// Raw states 3, 4, 6 and 7 fail at once. They are tested before the frozen and
			// autodisabled flags, so their code wins.
			if( state == 3 ||
				state == 7 ||
				state == 4 ||
				state == 6) {
				offendingGroupName = serviceGroup.getName();
				offendingState = serviceGroup.getState();
				return false;
			}
			if(serviceGroup.isFrozenAtAll()) {
				offendingGroupName = serviceGroup.getName();
				offendingState = FROZEN_STATE;
				return false;
			}
			if(serviceGroup.isAutodiabled()) {
				offendingGroupName = serviceGroup.getName();
				offendingState = AUTODISABLED_STATE;
				return false;
			}
			if(state==1){
			    onlinecount++;
			}
		}
		// Requiring a nonzero count keeps an empty list valid. With 3 groups all in state 1 and
		// onlineCheck set, the check fails.
		if(onlineCheck && onlinecount!=0 && onlinecount ==m_orderedList.size()){
		    	allOnlineError=true;
                	return false;
		}
		return true;
	}
	
	public String getOffendingGroupName() {
		return offendingGroupName;
	}

	public int getOffendingState() {
		return offendingState;
	}

	@Override
	public List<String> getMessages(Locale locale) {
	    	if(allOnlineError)
			return Collections.singletonList(I18NUtils.getLocalizedString("BE_ALL_ONLINE_ERROR", locale));
            	// The code picks the key GROUP.STATE. followed by its number, so a frozen group
            	// reads GROUP.STATE.20.
            	String stateString = I18NUtils.getLocalizedString("GROUP.STATE." + offendingState, locale);
			return Collections.singletonList(I18NUtils.getLocalizedString("GROUP_STATE_ERROR", locale, offendingGroupName, stateString));
	}

}
