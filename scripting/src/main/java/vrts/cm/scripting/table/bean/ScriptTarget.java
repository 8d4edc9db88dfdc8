package vrts.cm.scripting.table.bean;

/**
 * One target of a script instance: a host or a business entity (application group).
 */
public class ScriptTarget {

	private ScriptInstance.TargetType objectType;
	private String objectName;
	private String objectID;

	public ScriptTarget(ScriptInstance.TargetType objectType, String objectName, String objectID) {
		this.objectType = objectType;
		this.objectName = objectName;
		this.objectID = objectID;
	}

	public ScriptInstance.TargetType getObjectType() {
		return objectType;
	}

	public String getObjectName() {
		return objectName;
	}

	public String getObjectID() {
		return objectID;
	}
}
