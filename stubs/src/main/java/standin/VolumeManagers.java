// Part of the management server stand-in: the storage software of the managed hosts (the volume manager and its
// discovery agent), for the commands a thin-pool reclamation run sends. mh_ctl.pl --family SF --refresh and
// vxassist rescan succeed (the host database already holds what they would find); vxdisk [-b] reclaim <disk> and
// vxvol [-b] -g <dg> reclaim <vol> give back to the array what the volume manager does not use: the disk's physical
// size (SF_VIEW_DISK_R, and SF_VIEW_UI_LUN's copy) drops to at most its LUN size less its unallocated space
// (SF_VIEW_UI_LUN.LUN_SIZE - VM_UNALLOCATED); for a volume, on each disk under it (SF_VIEW_DISK_TO_VOL_R). A host's
// disks are its SF_VIEW_UI_DISK rows. Any other command is not answered here: it goes to the shell.
package standin;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VolumeManagers {
    private static final Pattern VXDISK = Pattern.compile("vxdisk\\s+(-b\\s+)?reclaim\\s+(\\S+)");
    private static final Pattern VXVOL = Pattern.compile("vxvol\\s+(-b\\s+)?-g\\s+(\\S+)\\s+reclaim\\s+(\\S+)");
    private static final String HOST_DISKS = "SELECT D.ID FROM HABDBSYNC.SF_VIEW_DISK_R D"
            + " JOIN HABDBSYNC.SF_VIEW_UI_DISK U ON U.ID = D.ID JOIN HABDBSYNC.SF_VIEW_HOST_R H ON H.ID = U.HOST_ID";

    private VolumeManagers() {
    }

    /** The host's answer to the command, or null when it is none of the run's commands. */
    static ManagedHosts.Result answer(String host, String command) {
        String c = command.trim();
        if (c.equals("mh_ctl.pl --family SF --refresh") || c.equals("vxassist rescan"))
            return new ManagedHosts.Result(0, "", "");
        Matcher m = VXDISK.matcher(c);
        if (m.matches())
            return reclaim(HostDb.column(HOST_DISKS + " WHERE H.NAME = ? AND D.NAME = ?", host, m.group(2)),
                    "Disk " + m.group(2));
        m = VXVOL.matcher(c);
        if (m.matches()) // the volume's name as the run cuts it: "vol (F:)" is vol
            return reclaim(HostDb.column(HOST_DISKS + " JOIN HABDBSYNC.SF_VIEW_DISKGROUP_R G ON G.ID = D.DISK_TO_DG"
                    + " JOIN HABDBSYNC.SF_VIEW_DISK_TO_VOL_R DV ON DV.DISK_ID = D.ID JOIN HABDBSYNC.SF_VIEW_VOLUME_R V"
                    + " ON V.ID = DV.VOL_GUID WHERE H.NAME = ? AND G.NAME = ? AND (V.NAME = ? OR LEFT(V.NAME, ?) = ?)",
                    host, m.group(2), m.group(3), m.group(3).length() + 2, m.group(3) + " ("), "Volume " + m.group(3));
        return null;
    }

    private static ManagedHosts.Result reclaim(List<String> disks, String what) {
        if (disks.isEmpty())
            return new ManagedHosts.Result(1, "", what + " not found on this host");
        for (String id : disks) {
            String used = "(SELECT MIN(L.LUN_SIZE - L.VM_UNALLOCATED) FROM HABDBSYNC.SF_VIEW_UI_LUN L WHERE L.ID = D.ID)";
            HostDb.update("UPDATE HABDBSYNC.SF_VIEW_DISK_R D SET PHYSICAL_SIZE = " + used + " WHERE D.ID = ? AND D.PHYSICAL_SIZE > "
                    + used, id);
            HostDb.update("UPDATE HABDBSYNC.SF_VIEW_UI_LUN L SET PHYSICAL_SIZE = (SELECT PHYSICAL_SIZE FROM HABDBSYNC.SF_VIEW_DISK_R"
                    + " WHERE ID = L.ID) WHERE L.ID = ?", id);
        }
        return new ManagedHosts.Result(0, "Reclaiming storage on: " + what + " : Done.", "");
    }
}
