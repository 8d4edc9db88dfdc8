/*
 * Lists the vCenters returned by BEVMUtils.populateVCenterMap, which is loaded once in the
 * constructor. getRowCount passes the vCenter count to initList, and getPageSize returns the same
 * count, so every vCenter fits on one page. getData builds one row per vCenter in the column order
 * from getColumnsInOrder and appends an info cell holding its id. It then sorts the rows with any
 * comparator stored by sort(ITableComparator) and records each row's info cell by index.
 */
package vrts.cm.beoperations.data.provider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;

import vrts.cm.beoperations.util.BEVMUtils;
import vrts.cm.beoperations.util.I18NUtils;
import vrts.cm.beoperations.util.VCenter;
import vrts.cm.data.metadata.IMetaData;
import vrts.cm.data.provider.TableDataProvider;
import vrts.mgmt.shared.table.compare.ITableComparator;
import vrts.ob.ci.utils.Debug;
import vrts.ob.web.core.Environment;

/**
 * Data Provider for VCtable
 * 
 *
 */
public class VCTableDataProvider extends TableDataProvider{

	Map<String,VCenter> vCenters;
	private ITableComparator m_comparator;
	/**
	 * Constructor
	 * @param env
	 * @param req
	 * @param pars
	 */
	public VCTableDataProvider(Environment env,
			HttpServletRequest req, Map pars) {
		super(env, req, pars);
		metaColumns = VCMeta.getInstance().getAll();
		vCenters = BEVMUtils.populateVCenterMap();
	}
	
	@Override
	protected void getData(int startData, int endData,
			String[] updatedSortColumns) {
		if(vCenters ==null) 
			return;

	    m_ids.clear();
        m_name.clear();

        int					i = startData;
        ArrayList 			datarow;
		// Columns come back in the requested sort order; a null result ends the call with no rows
		// built.
		IMetaData[] 			newMetaColumns = getColumnsInOrder(metaColumns, updatedSortColumns,I18NUtils.getResourceBundle(m_env.getCurrentLocaleID()));
		if (newMetaColumns == null)
			return;
		try
		{
			int iCount = 0;
			// Sorted set of vCenter keys
			Set<String> tree = new TreeSet<String>(vCenters.keySet());
			Iterator<String> it = tree.iterator();
	        while (it.hasNext())
	        {
	        	StringBuffer info = new StringBuffer();				
				VCenter vc = vCenters.get(it.next());
							
				datarow = new ArrayList(newMetaColumns.length);
				// Columns other than the three VCMeta fields add no cell, so a row can be shorter
				// than newMetaColumns.
				for (IMetaData m : newMetaColumns){
					if(m == VCMeta.NAME_FIELD){
						datarow.add(vc.getId());
					} else if(m == VCMeta.ADDRESS_FIELD){
						datarow.add(vc.getIpAddress());
					} else if (m == VCMeta.USER_FIELD){
						datarow.add(vc.getUser());
					}
				}
				// The info cell is always appended last, which the final loop relies on when it
				// reads datarow.size() - 1. For example, with all three columns a row is [vc1, its
				// address, its user, "VC_ID=vc1"].
				info.append("VC_ID" + "=" + vc.getId());
				datarow.add(info.toString());
				// Writing starts at startData and is not limited by endData, so every vCenter is
				// written.
				m_list.set(i++, datarow);
	        }
			sort();
			// Runs after the sort, so m_info index i matches the row as displayed.
			for (i = 0; i < m_list.size(); i++)
			{
				datarow = ((ArrayList)m_list.get(i));
				m_info.put(new Integer(i), datarow.get(datarow.size() - 1).toString());
			}

		}
		catch (Exception e)
		{
			// The exception is logged, and any rows already written stay in m_list.
			Debug.write(this, e);
		}
	}

	public int getRowCount() {
		if (vCenters ==null) return 0;
		int		vCount = 0;
		
		vCount = vCenters.size();
				
		initList(vCount);
		return vCount;
	}

	// Page size covers all vCenters
	public int getPageSize()
	{
		if (vCenters == null) return 0;
		 
		int pageSize = vCenters.size();
		return pageSize;
	}
	
	private void sort() {
		// Without a comparator, rows keep the key order given by the TreeSet.
		if (m_comparator != null) {
			Collections.sort(m_list, m_comparator);
		}
	}
			
	public void sort(ITableComparator c) {
		// Only stores the comparator; it is applied on the next getData call.
		m_comparator = c;
	}
}
