package vrts.cm.tpr.data.dataprov;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import vrts.cm.data.metadata.IMetaData;
import vrts.cm.data.provider.TableDataProvider;
import vrts.cm.tpr.data.bean.Run;
import vrts.cm.tpr.data.bean.TPRObjectFactory;
import vrts.cm.tpr.data.metadata.RunMeta;
import vrts.cm.tpr.data.query.TPRQueries;
import vrts.cm.tpr.data.renderer.RunRenderer;
import vrts.cm.tpr.util.I18NUtils;
import vrts.cm.utils.QueryUtils;
import vrts.ob.web.core.Environment;

/**
 * Table data provider.
 */
public class RunTableDataProvider extends TableDataProvider 
{
	public RunTableDataProvider(Environment env, int pageSize, HttpServletRequest req, Map contextInfoMap) 
	{
		super(env, req, contextInfoMap);
		// must override default here, this dp can be used in multiple contexts

		objectType = "vrts_tpr_reclamation_run";
		metaColumns = RunMeta.getInstance().getAll();
	}

	/**
	 * Gets the data for the table rows in the given range.
	 */
	protected void getData(int startRow, int endRow, String[] columns) 
	{
		IMetaData[] columnList = getColumnsInOrder(metaColumns, columns);
		if (columnList == null)
			return;
		
		IMetaData orderByColumn = getSortColumn(columnList);
		m_ids.clear();
		m_name.clear();
		int position = startRow;

		String query = getQuery(orderByColumn, m_Filter);
		// Paging works as in the other providers, so rows 0 to 25 pass 1 and 25.
		query = QueryUtils.createSubsetQuery(query, startRow + 1, endRow - startRow);
		
		List<Run> rr = TPRObjectFactory.getObjects(Run.class, query, m_env.getCurrentLocaleID());
		for (Run r : rr) {
			m_ids.put(new Integer(position), r.getId());
			// The start time serves as the row name, so a run with no start time throws a
			// NullPointerException here.
			m_name.put(new Integer(position), r.getStarted().toString());
			
			ArrayList<Object> row = new ArrayList<Object>(columnList.length);
			for (IMetaData m: columnList) {
				if (m == RunMeta.FINISHED_FIELD)
					row.add(RunRenderer.getName(r, m_env, m_req, true));
				else if (m == RunMeta.STARTED_FIELD)
					row.add(RunRenderer.getTimeStarted(r, m_req, m_env));
				else if (m == RunMeta.SPACE_FIELD)
					row.add(RunRenderer.getSpaceReclaimed(r, m_env));
				else if (m == RunMeta.LUNS_FIELD)
					row.add(RunRenderer.getLuns(r));
			}
			// Render manage column
			row.add(null);   // last col is always manage button

			// Rows are stored at the same absolute positions used as keys for ids and names.
			m_list.set(position++, row);
		}
	}

	/**
	 * Queries the runs of the reclamation given by the context info.
	 */
	@Override
	protected String getQuery(IMetaData orderby, String where_clause) 
	{	
		// must override default here, this dp can be used in multiple contexts
		Object contextInfo = m_map.get("ContextInfo");
		// The context info must be the reclamation id as a String, or the cast fails. No filter
		// SQL is passed from here.
		return TPRQueries.getReclamationRuns(getOrderBy(orderby, getSortOrder()), null, m_env.getCurrentLocaleID(),
				(String)contextInfo);
	}
	
	protected IMetaData[] getColumnsInOrder(List<IMetaData> metadata, String[] columns) 
	{
		return getColumnsInOrder(metadata, columns, m_env.getCurrentLocaleID(), I18NUtils.getTPRResourceBundle(m_env.getCurrentLocaleID()));
	}	

}
