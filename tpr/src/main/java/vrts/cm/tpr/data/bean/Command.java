package vrts.cm.tpr.data.bean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;

import vrts.cm.tpr.data.metadata.CommandMeta;

/**
 * Holds a host name, a command and a message.
 */
public class Command
{
	/**
	 * All three fields stay null until a setter is called or a row is read, and a SQL NULL column
	 * also leaves the field null.
	 */
	private String hostname;
	private String command;
	private String message;

	/**
	 * Empty constructor.
	 */
	public Command() {}

	/**
	 * Populate a <code>Command</code> from the values in a <code>ResultSet</code>.
	 * @param rset the ResultSet to extract the Command values from
	 * @param locale the <code>Locale</code>; not used.
	 */
	public Command( ResultSet rset, Locale locale ) throws SQLException
	{
		// Columns are looked up by name, so their order in the query does not matter. If any of
		// the three columns is missing from the row, getString throws SQLException.
		hostname = rset.getString( CommandMeta.HOSTNAME_FIELD.getColumnName() );
		command = rset.getString( CommandMeta.COMMAND_FIELD.getColumnName() );
		message = rset.getString( CommandMeta.MESSAGE_FIELD.getColumnName() );
	}

	/**
	 * Get the hostname value.
	 * @return The hostname.
	 */
	public String getHostName()
	{
		return hostname;
	}

	/**
	 * Set the hostname value.
	 * @param hn The hostname to set.
	 */
	public void setHostName( String hn )
	{
		hostname = hn;
	}

	/**
	 * Get the command value.
	 * @return The command.
	 */
	public String getCommand()
	{
		return command;
	}

	/**
	 * Set the command value.
	 * @param c The command to set.
	 */
	public void setCommand( String c )
	{
		command = c;
	}
	
	/**
	 * Get the message value.
	 * @return The message.
	 */
	public String getMessage()
	{
		return message;
	}

	/**
	 * Set the message value.
	 * @param m The message to set.
	 */
	public void setMessage( String m )
	{
		message = m;
	}		

}
