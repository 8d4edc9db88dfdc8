/*
 * Carries one disk's attributes as a plain serializable bean: its identity and host, disk-group
 * membership, identifiers, state codes, capacities, thin-provisioning flags, and LUN and array
 * details. Nothing is computed or checked here. Each field is read and written only through its
 * own accessor pair. Several raw values sit beside a separate display string that callers fill in
 * themselves.
 */
package vrts.cm.tpr.data.bean;

import java.io.Serializable;

/**
 * Holds the details of a disk.
 */
public class Disk implements Serializable
{
	/**
	 * Until a setter runs, fields keep their Java defaults: null for every String, 0 for the int
	 * and long fields, and false for the booleans. A caller therefore cannot tell an unset number
	 * from a real zero.
	 */
	private String id; 
	private String hostId;
	private String hostName;
	private String hostPlatform; 
	private String deviceName;
	private String dmName; 
	/**
	 * Raw condition code. displayCondition is a separate string that nothing in this class derives
	 * from it, so each of the two must be set on its own.
	 */
	private int condition;
	private String displayCondition;
	private String dgId;
	private String dgName;
	private String dgType;
	private String dgFamily;
	/**
	 * The dg fields describe the disk group only as far as callers set them. This class has no
	 * link between dgFlag, dgState and the dg name or id strings.
	 */
	private boolean dgFlag;
	private int dgState;
	private String udid;
	private String vdid;
	private String type;
	/**
	 * Raw status code, paired with displayStatus in the same way condition is paired with
	 * displayCondition.
	 */
	private int status;
	private String displayStatus;
	/**
	 * The capacity fields (size, unallocated, lunSize, physicalSize) are long, so values above the
	 * int limit of 2147483647 still fit. No unit conversion happens here; each holds whatever
	 * number the caller stored.
	 */
	private long size;
	private String displaySize;
	private long unallocated;
	private String displayUnallocated;
	/**
	 * pathCount and activepathCount are independent ints. Nothing here keeps the active count at
	 * or below the total.
	 */
	private int pathCount;
	private int activepathCount;
	/**
	 * The boolean flags are exposed through is-prefixed getters (isEfi, isThin, isThinReclaim,
	 * isDgFlag); every other accessor uses get.
	 */
	private boolean efi;
	private boolean thin;
	private boolean thinReclaim;
	/**
	 * displayThin is a free-form string, kept apart from the thin and thinReclaim flags.
	 */
	private String displayThin;
	private String classifiedInfo;
	private String lunId;
	private String lun;
	private long lunSize;
	private String displayLUNSize;
	private String serial;
	private String avid;
	private long physicalSize;
	private String displayPhysicalSize;
	private String tier;
	private String mediaType;
	private String vendor;
	private String product;
	private String enclosureId;
	private String arrayName;
	private String arrayType;
	/**
	 * displayArrayname is stored separately from arrayName and arrayType, and neither setter
	 * touches it.
	 */
	private String displayArrayname;
	

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHostId() {
		return hostId;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getHostPlatform() {
		return hostPlatform;
	}

	public void setHostPlatform(String hostPlatform) {
		this.hostPlatform = hostPlatform;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDmName() {
		return dmName;
	}

	public void setDmName(String dmName) {
		this.dmName = dmName;
	}

	public int getCondition() {
		return condition;
	}

	/**
	 * Stores the code only; displayCondition keeps its old text.
	 */
	public void setCondition(int condition) {
		this.condition = condition;
	}

	public String getDisplayCondition() {
		return displayCondition;
	}

	public void setDisplayCondition(String displayCondition) {
		this.displayCondition = displayCondition;
	}

	public String getDgId() {
		return dgId;
	}

	public void setDgId(String dgId) {
		this.dgId = dgId;
	}

	public String getDgName() {
		return dgName;
	}

	public void setDgName(String dgName) {
		this.dgName = dgName;
	}

	public String getDgType() {
		return dgType;
	}

	public void setDgType(String dgType) {
		this.dgType = dgType;
	}

	public String getDgFamily() {
		return dgFamily;
	}

	public void setDgFamily(String dgFamily) {
		this.dgFamily = dgFamily;
	}

	public boolean isDgFlag() {
		return dgFlag;
	}

	public void setDgFlag(boolean dgFlag) {
		this.dgFlag = dgFlag;
	}

	public int getDgState() {
		return dgState;
	}

	public void setDgState(int dgState) {
		this.dgState = dgState;
	}

	public String getUdid() {
		return udid;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}

	public String getVdid() {
		return vdid;
	}

	public void setVdid(String vdid) {
		this.vdid = vdid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDisplayStatus() {
		return displayStatus;
	}

	public void setDisplayStatus(String displayStatus) {
		this.displayStatus = displayStatus;
	}

	public long getSize() {
		return size;
	}

	/**
	 * Changing the size leaves displaySize unchanged, so a caller that updates one must also
	 * update the other.
	 */
	public void setSize(long size) {
		this.size = size;
	}

	public String getDisplaySize() {
		return displaySize;
	}

	public void setDisplaySize(String displaySize) {
		this.displaySize = displaySize;
	}

	public long getUnallocated() {
		return unallocated;
	}

	public void setUnallocated(long unallocated) {
		this.unallocated = unallocated;
	}

	public String getDisplayUnallocated() {
		return displayUnallocated;
	}

	public void setDisplayUnallocated(String displayUnallocated) {
		this.displayUnallocated = displayUnallocated;
	}

	public int getPathCount() {
		return pathCount;
	}

	public void setPathCount(int pathCount) {
		this.pathCount = pathCount;
	}

	/**
	 * Callers must use this accessor spelling, with a lower-case p in "path", exactly as written.
	 */
	public int getActivepathCount() {
		return activepathCount;
	}

	public void setActivepathCount(int activepathCount) {
		this.activepathCount = activepathCount;
	}

	public boolean isEfi() {
		return efi;
	}

	public void setEfi(boolean efi) {
		this.efi = efi;
	}

	public boolean isThin() {
		return thin;
	}

	public void setThin(boolean thin) {
		this.thin = thin;
	}

	public boolean isThinReclaim() {
		return thinReclaim;
	}

	public void setThinReclaim(boolean thinReclaim) {
		this.thinReclaim = thinReclaim;
	}

	public String getDisplayThin() {
		return displayThin;
	}

	public void setDisplayThin(String displayThin) {
		this.displayThin = displayThin;
	}

	public String getClassifiedInfo() {
		return classifiedInfo;
	}

	public void setClassifiedInfo(String classifiedInfo) {
		this.classifiedInfo = classifiedInfo;
	}

	public String getLunId() {
		return lunId;
	}

	public void setLunId(String lunId) {
		this.lunId = lunId;
	}

	public String getLun() {
		return lun;
	}

	public void setLun(String lun) {
		this.lun = lun;
	}

	public long getLunSize() {
		return lunSize;
	}

	public void setLunSize(long lunSize) {
		this.lunSize = lunSize;
	}

	/**
	 * Upper-case LUN here, unlike getLunSize and getLunId, so the two sizes are reached through
	 * differently cased names.
	 */
	public String getDisplayLUNSize() {
		return displayLUNSize;
	}

	public void setDisplayLUNSize(String displayLUNSize) {
		this.displayLUNSize = displayLUNSize;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getAvid() {
		return avid;
	}

	public void setAvid(String avid) {
		this.avid = avid;
	}

	public long getPhysicalSize() {
		return physicalSize;
	}

	/**
	 * Like the other long setters, this accepts any value, negative included, without checks.
	 */
	public void setPhysicalSize(long physicalSize) {
		this.physicalSize = physicalSize;
	}

	public String getDisplayPhysicalSize() {
		return displayPhysicalSize;
	}

	public void setDisplayPhysicalSize(String displayPhysicalSize) {
		this.displayPhysicalSize = displayPhysicalSize;
	}

	public String getTier() {
		return tier;
	}

	public void setTier(String tier) {
		this.tier = tier;
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getEnclosureId() {
		return enclosureId;
	}

	public void setEnclosureId(String enclosureId) {
		this.enclosureId = enclosureId;
	}

	public String getArrayName() {
		return arrayName;
	}

	public void setArrayName(String arrayName) {
		this.arrayName = arrayName;
	}

	public String getArrayType() {
		return arrayType;
	}

	public void setArrayType(String arrayType) {
		this.arrayType = arrayType;
	}

	public String getDisplayArrayname() {
		return displayArrayname;
	}

	public void setDisplayArrayname(String displayArrayname) {
		this.displayArrayname = displayArrayname;
	}
}
