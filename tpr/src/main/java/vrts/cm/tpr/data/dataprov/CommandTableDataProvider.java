/*
 * Serves one page of command rows for a table. getData builds the commands query, limits it to the
 * requested rows, loads Command beans through TPRObjectFactory and stores each rendered row with
 * its id and name at its absolute position. The query is scoped by the ContextInfo entry of the
 * context map.
 */
package vrts.cm.tpr.data.dataprov;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import vrts.cm.data.metadata.IMetaData;
import vrts.cm.data.provider.TableDataProvider;
import vrts.cm.tpr.data.bean.Command;
import vrts.cm.tpr.data.bean.TPRObjectFactory;
import vrts.cm.tpr.data.metadata.CommandMeta;
import vrts.cm.tpr.data.query.TPRQueries;
import vrts.cm.tpr.data.renderer.CommandRenderer;
import vrts.cm.tpr.util.I18NUtils;
import vrts.cm.utils.QueryUtils;
import vrts.ob.web.core.Environment;

public class CommandTableDataProvider extends TableDataProvider {
	public CommandTableDataProvider(Environment env, int size,
			HttpServletRequest req, Map contextInfoMap) {
		super(env, req, contextInfoMap);
		objectType = "vrts_tpr_command";
		metaColumns = CommandMeta.getInstance().getAll();
	}

	protected void getData(int startRow, int endRow, String[] columns) {
		IMetaData[] columnList = getColumnsInOrder(metaColumns, columns);
		// A null column list leaves the page and the id and name maps untouched.
		if (columnList == null) {
			return;
		}
		IMetaData orderByColumn = getSortColumn(columnList);
		m_ids.clear();
		m_name.clear();
		int position = startRow;
		String query = getQuery(orderByColumn, this.m_Filter);
		// Takes a 1-based first row and a count: startRow 20 with endRow 40 asks for rows 21
		// through 40, a count of 20.
		query = QueryUtils.createSubsetQuery(query, startRow + 1, endRow - startRow);
		Class<Command> objClass = Command.class;
		java.util.List<Command> cc = TPRObjectFactory.getObjects(objClass, query, m_env.getCurrentLocaleID());
		for (Command c : cc) {
			Object ci = m_map.get("ContextInfo");
			if (ci != null) {
				// Runs once per returned command with the same arguments; an empty page never
				// marks the context as viewed.
				TPRQueries.setViewed((String) ci, true);
			}
			// The row key is the host name joined directly to the command text.
			m_ids.put(new Integer(position), c.getHostName() + c.getCommand());
			m_name.put(new Integer(position), c.getMessage());
			ArrayList<Object> row = new ArrayList<Object>(columnList.length);
			for (IMetaData m : columnList) {
				if (m == CommandMeta.HOSTNAME_FIELD) {
					row.add(CommandRenderer.getHostName(c, true));
				} else if (m == CommandMeta.COMMAND_FIELD) {
					row.add(CommandRenderer.getCommand(c));
				} else if (m == CommandMeta.MESSAGE_FIELD) {
					row.add(CommandRenderer.getMessage(c, m_env));
				}
			}
			// A trailing null goes after the rendered cells; requested columns other than the
			// three handled get no cell at all.
			row.add(null);
			this.m_list.set(position++, row);
		}
	}

	@Override
	protected String getQuery(IMetaData orderby, String where_clause) {
		Object ci = m_map.get("ContextInfo");
		// The filter argument is ignored and null is passed, so only the context and the sort
		// order shape the query.
		return TPRQueries.getCommands(getOrderBy(orderby, getSortOrder()), null, m_env.getCurrentLocaleID(), (String) ci);
	}

	protected IMetaData[] getColumnsInOrder(List<IMetaData> metadata,
			String[] columns) {
		return getColumnsInOrder(metadata, columns, m_env
				.getCurrentLocaleID(), I18NUtils.getTPRResourceBundle(m_env
				.getCurrentLocaleID()));
	}

}
