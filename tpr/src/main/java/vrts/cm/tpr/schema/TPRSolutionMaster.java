/*
 * Immutable holder behind the ISolutionMaster interface: the constructor fixes five strings, and
 * each getter returns its string unchanged.
 */
package vrts.cm.tpr.schema;

import vrts.ob.web.oef.ISolutionMaster;

/**
 * The add-on's entry in the server's list of solutions.
 */
public class TPRSolutionMaster implements ISolutionMaster
{
	private final String id;
	private final String name;
	private final String type;
	private final String description;
	private final String version;

	/**
	 * Stores each argument as given with no checks, so a null or empty value passes straight
	 * through to its getter.
	 */
	public TPRSolutionMaster(String id, String name, String type, String description, String version)
	{
		this.id = id;
		this.name = name;
		this.type = type;
		this.description = description;
		this.version = version;
	}

	public String getId() { return id; }
	public String getName() { return name; }
	public String getType() { return type; }
	public String getDescription() { return description; }
	public String getVersion() { return version; }
}
