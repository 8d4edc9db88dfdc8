/*
 * Describes the command rows of the SF_VIEW_SOLUTION_JOB_R view. It holds three column
 * descriptors, the table name and the query that loads Command beans. getInstance builds the
 * single instance lazily and runs initialize before returning it, so callers always get a list,
 * table name and query that are already set.
 */
package vrts.cm.tpr.data.metadata;

import java.util.Arrays;
import java.util.Collections;

import vrts.cm.data.metadata.IMetaData;
import vrts.cm.data.metadata.MetaData;
import vrts.cm.data.metadata.ObjectMeta;
import vrts.cm.tpr.data.bean.Command;
import vrts.cm.tpr.data.query.TPRQueries;

/**
 * MetaData for Commands
 */
public class CommandMeta extends ObjectMeta {

	public static IMetaData HOSTNAME_FIELD = new MetaData("HOSTNAME","HOSTNAME","HOSTNAME",false);
	public static IMetaData COMMAND_FIELD = new MetaData("COMMAND","COMMAND","COMMAND",false);
	public static IMetaData MESSAGE_FIELD = new MetaData("COMMAND_MESSAGE","COMMAND_MESSAGE","COMMAND_MESSAGE",false);
	
	private CommandMeta() {}

	//Single Instance
	private static CommandMeta instance = null;
	/**
	 * Singleton instance of Command Meta Data
	 * @return - the single instance of CommandMeta
	 */
	public static synchronized CommandMeta getInstance() {
		if(instance==null) {
			instance = new CommandMeta();
			// initialize runs inside the synchronized method, so no other caller can see the
			// instance before its metadata is filled in.
			instance.initialize();
		}
		return instance;
	}
	/**
	 * Initializes the MetaData for Commands
	 * 
	 */
	@Override
	public void initialize() {
		IMetaData[] f = {HOSTNAME_FIELD, COMMAND_FIELD, MESSAGE_FIELD};
		metadata = Collections.unmodifiableList(Arrays.asList(f));		
		tableName = "SF_VIEW_SOLUTION_JOB_R";
		
		// The query is built with all four arguments null and is stored against Command.class in
		// the inherited beanQueryMap.
		beanQueryMap.put(Command.class,TPRQueries.getCommands(null,null,null,null));
	}

}
