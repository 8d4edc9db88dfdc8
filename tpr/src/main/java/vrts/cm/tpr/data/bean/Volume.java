package vrts.cm.tpr.data.bean;

/**
 * A volume that a reclamation run reclaims: its id, name, disk group and the host it is on.
 */
public class Volume
{
	private String id;
	private String name;
	private String hostId;
	private String hostName;
	private String dgName;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getHostId() { return hostId; }
	public void setHostId(String hostId) { this.hostId = hostId; }
	public String getHostName() { return hostName; }
	public void setHostName(String hostName) { this.hostName = hostName; }
	public String getDgName() { return dgName; }
	public void setDgName(String dgName) { this.dgName = dgName; }
}
