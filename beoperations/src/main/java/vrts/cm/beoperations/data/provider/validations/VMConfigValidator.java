/*
 * Checks every VM that belongs to a service group with VM auto-start or auto-stop turned on. Its
 * vCenter name must be non-blank and a key of the vCenter map, and its VM name must be non-blank.
 * Each failure is stored as a message key plus the VM's node name, and getMessages turns the
 * stored pairs into localized text. Both constructors end in generateVMData, which loads from
 * BEVMUtils only the maps that are still null. isValid must run before getMessages, because
 * errMsgs is only created in isValid.
 */
package vrts.cm.beoperations.data.provider.validations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import vrts.cm.beoperations.data.provider.BEOrderValidator;
import vrts.cm.beoperations.data.provider.SGOrderNode;
import vrts.cm.beoperations.data.provider.VMDetails;
import vrts.cm.beoperations.util.BEVMUtils;
import vrts.cm.beoperations.util.I18NUtils;
import vrts.cm.beoperations.util.VCenter;

public class VMConfigValidator implements BEOrderValidator {

    Map<String, SGOrderNode> sgOrderList;
    String beId;
    /**
     * Each entry holds two strings: a message key at index 0 and the VM's node name at index 1,
     * which getMessages passes as the message argument.
     */
    List<String[]> errMsgs = null;
    /**
     * Keyed by service group id; each value holds that group's VMs as returned by
     * BEVMUtils.getVMsInSysList.
     */
    Map<String, Map<String, VMDetails>> sgVMMap = null;
    /**
     * Keyed by host id, so there is one entry per VM even when several groups list it.
     */
    Map<String, VMDetails> vmMap = null;
    /**
     * Keyed by service group id; validateVM checks only the groups whose value is true.
     */
    Map<String, Boolean> sgVMAutoStartMap = null;
    Map<String, Boolean> sgVMAutoStopMap = null;
    private Map<String, VCenter> vcMap;

    public VMConfigValidator(Map<String, SGOrderNode> orderedList, String beID) {
        sgOrderList = orderedList;
        this.beId = beID;
        generateVMData();
    }

    /**
     * Maps passed in here are used as given. generateVMData fills only the ones that are null.
     */
    public VMConfigValidator(Map<String, Map<String, VMDetails>> sgVMMap, Map<String, VMDetails> vmMap,
            Map<String, Boolean> sgVMAutoStartMap, Map<String, Boolean> sgVMAutoStopMap,
            Map<String, VCenter> vcMap) {
        this.sgVMMap = sgVMMap;
        this.vmMap = vmMap;
        this.sgVMAutoStartMap = sgVMAutoStartMap;
        this.sgVMAutoStopMap = sgVMAutoStopMap;
        this.vcMap = vcMap;
        generateVMData();
    }

    @Override
    public boolean isValid() {
        errMsgs = new ArrayList<String[]>();
        // Both passes share this set, so a VM listed under an auto-start group and an auto-stop
        // group is checked and reported only once.
        Set<String> verifiedVMs = new HashSet<String>();
        validateVM(sgVMMap, sgVMAutoStartMap, vmMap, verifiedVMs);
        validateVM(sgVMMap, sgVMAutoStopMap, vmMap, verifiedVMs);
        return errMsgs.isEmpty();
    }

    private void generateVMData() {
        // Without an order list (the second constructor) there are no groups to load: a null
        // sgVMMap is empty, and a null vmMap is filled from sgVMMap's VMs.
        if (sgOrderList == null) {
            if (sgVMMap == null)
                sgVMMap = new HashMap<>();
            if (vmMap == null) {
                vmMap = new HashMap<>();
                for (Map<String, VMDetails> vms : sgVMMap.values())
                    for (VMDetails vmDetails : vms.values())
                        vmMap.put(vmDetails.getHostId(), vmDetails);
            }
        }
        // populate sgVMMap and vmMap
        if (sgVMMap == null || vmMap == null) {
            // Runs for the order-list constructor, where both maps start null; the second
            // constructor never gets here because the block above has already filled both.
            sgVMMap = new HashMap<>();
            vmMap = new HashMap<>();
            for (SGOrderNode sgNode : sgOrderList.values()) {
                // Groups with no VMs (a null or empty result) get no entry, so the auto-start and
                // auto-stop lookups below are only asked about groups that have VMs.
                Map<String, VMDetails> vmsInSysList = BEVMUtils.getVMsInSysList(beId, sgNode.getServiceGroup(), false, false);
                if (vmsInSysList != null && !vmsInSysList.isEmpty()) {
                    sgVMMap.put(sgNode.getId(), vmsInSysList);
                    for (VMDetails vmDetails : vmsInSysList.values()) {
                        // A VM listed by two groups keeps the details from the group read last.
                        vmMap.put(vmDetails.getHostId(), vmDetails);
                    }
                }
            }
        }
        if (sgVMAutoStartMap == null) {
            // Must come after the maps are populated, because the group ids are taken from
            // sgVMMap's keys.
            sgVMAutoStartMap = BEVMUtils.getSGAutoStartVM(new ArrayList<>(sgVMMap.keySet()));
        }
        if (sgVMAutoStopMap == null) {
            sgVMAutoStopMap = BEVMUtils.getSGAutoStopVM(new ArrayList<>(sgVMMap.keySet()));
        }
        if (vcMap == null) {
            vcMap = BEVMUtils.populateVCenterMap();
        }
    }

    private void validateVM(Map<String, Map<String, VMDetails>> sgVMMap, Map<String, Boolean> sgVMAutoMap,
            Map<String, VMDetails> vmMap, Set<String> verifiedVMs) {
        // Groups whose flag is false, or that have no entry in sgVMMap, are skipped.
        for (Map.Entry<String, Boolean> entry : sgVMAutoMap.entrySet()) {
            // For SG which autostart/autostop is set
            if (!entry.getValue()) {
                continue;
            }
            Map<String, VMDetails> sgVMs = sgVMMap.get(entry.getKey());
            if (sgVMs == null) {
                continue;
            }
            for (VMDetails configVMDetails : sgVMs.values()) {
                String hostId = configVMDetails.getHostId();
                if (verifiedVMs.contains(hostId)) {
                    continue;
                }
                // The details are read from vmMap by host id, not from the group's own entry.
                VMDetails vmDetails = vmMap.get(hostId);
                String vCenterName = vmDetails.getvCenterName();
                // A VM gets at most one vCenter error: NOVC_FOR_VM when the name is null or only
                // whitespace, otherwise INVALID_VC_FOR_VM when vcMap has no such key. A blank VM
                // name adds a separate error, so one VM can yield up to two messages.
                if (vCenterName == null || vCenterName.trim().length() == 0) {
                    errMsgs.add(new String[] { "NOVC_FOR_VM", vmDetails.getVcsNodeName() });
                } else {
                    if (!vcMap.containsKey(vCenterName)) {
                        errMsgs.add(new String[] { "INVALID_VC_FOR_VM", vmDetails.getVcsNodeName() });
                    }
                }
                String vmName = vmDetails.getVmName();
                if (vmName == null || vmName.trim().length() == 0) {
                    errMsgs.add(new String[] { "NOVMNAME_FOR_VM", vmDetails.getVcsNodeName() });
                }
                // The VM is marked only after its checks, so the second pass skips it.
                verifiedVMs.add(hostId);
            }
        }
    }

    @Override
    public List<String> getMessages(Locale locale) {
        List<String> err = new ArrayList<String>();
        for (String[] string : errMsgs) {
            err.add(I18NUtils.getLocalizedString(string[0], locale, string[1]));
        }
        return err;
    }
}
