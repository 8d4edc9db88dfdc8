/*
 * Supplies rows for a paged table from the SF_VIEW_ADD_ON_R view. It shows rows whose TYPE starts
 * with 'System', or, when the request carries the AddOnQuery attribute, the rows whose TYPE does
 * not. getRowCount counts the matching rows and passes the count to initList. getData then fills
 * rows from startRow onward, placing each value at the display position of the localized header
 * the caller asked for, and records per-row side data in maps. Per-row install and availability
 * numbers come from further COUNT(*) queries against host, package and status views, filtered by a
 * comma-separated platform list. getRowObject reads the side maps and the stored row to build a
 * semicolon-separated description of one row.
 */
package vrts.cm.installer.dataprovider;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import vrts.cm.common.SFMResolveConf;
import vrts.cm.data.provider.TableDataProvider;
import vrts.cm.operation.settings.deployment.DeploymentMgmtUtils;
import vrts.cm.utils.I18NUtils;
import vrts.db.pool.dom.DBManager;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.utils.logger.LogFilter;
import vrts.ob.web.core.Environment;
import vrts.ob.web.view.TableCellData;

/**
 * Keeps per-row side data in maps keyed by absolute row index; getData clears and refills them on
 * each call, and getRowObject reads them, so only rows from the latest successful load are
 * described.
 */
public class DistributionDataProvider extends TableDataProvider {
	/**
	 * Name of the request attribute read in the constructor; any non-null value switches every
	 * query from System-typed rows to the other rows.
	 */
	public static final String ADD_ON_STORE_REQ_PARM = "AddOnQuery";
	/**
	 * Row index to the raw ID column, reported as ObjectID by getRowObject.
	 */
	protected HashMap<Integer, String> mIds = new HashMap<Integer, String>();	
	/**
	 * Row index to 'Yes' when RESTART_UI is 1, otherwise 'No'.
	 */
	protected HashMap<Integer, String> m_restartUI = new HashMap<Integer, String>();
	/**
	 * Row index to 'Yes' when the bit with value 2 is clear in PROLIFERATION, otherwise 'No'; the
	 * same flag picks the content-type label and the shortcut in getAvailableOnCount.
	 */
	protected HashMap<Integer, String> m_csComp = new HashMap<Integer, String>();
	/**
	 * Row index to the raw PLATFORM text, which getRowObject uses for non-System rows.
	 */
	protected HashMap<Integer, String> m_platform = new HashMap<Integer, String>();
	/**
	 * Row index to 'Yes' when AVAILABLE is 1, recorded even if the Deployable column is not shown.
	 */
	protected HashMap<Integer, String> m_availableInStore = new HashMap<Integer, String>();
	
	protected HttpServletRequest mReq = null;
	protected Environment mEnv;
	protected static final int HIDDEN = -1;
	protected LogFilter m_logFilter;
	/**
	 * Holds the last count read by getRowCount; after a failed count it keeps its previous value,
	 * which is -1 at first.
	 */
	private int rowCount = -1;
	private static final String CCSFDB = "CCSFDB";
    
    /**
     * Internal column slots, independent of the order the caller displays columns in; NUM_COLS
     * sizes both mapping arrays and every row array.
     */
    private static final int COL_FRIENDLY_NAME = 0;
    private static final int COL_DESCRIPTION = 1;
    private static final int COL_PLATFORM = 2;
    private static final int COL_VERSION = 3;
    private static final int COL_TYPE = 4;
    private static final int COL_CONTENT_TYPE = 5;    
    private static final int COL_INSTALLON = 6;
    private static final int COL_AVAILABLE_NOT_INSTALL = 7;    
    private static final int COL_DEPLOYABLE = 8;
    private static final int COL_ADDON_STATE = 9;   
    private static final int NUM_COLS = 10;
   
    /**
     * col_to_order maps an internal slot to its display position, or -1 if the caller did not
     * request it; order_to_col is the reverse mapping for requested positions.
     */
    private int[] col_to_order = new int[NUM_COLS];
	private int[] order_to_col = new int[NUM_COLS];
	/**
	 * Read once in the constructor, so the set of rows this provider shows is fixed for its
	 * lifetime.
	 */
	private String queryType = null;
    
	public DistributionDataProvider(Environment env, int pageSize,
			HttpServletRequest req, Map contextInfoMap) {
		super(env, req, contextInfoMap);
		mReq = req;
		mEnv= env;
		col_to_order = new int[NUM_COLS];
		order_to_col = new int[NUM_COLS];

		// Marks every slot as not requested until getData matches the headers.
		for (int i = 0; i < col_to_order.length; i++) {
			col_to_order[i] = -1;
		}
		
		queryType = (String) mReq.getAttribute(ADD_ON_STORE_REQ_PARM);
		
	}
		
		/**
		 * Runs one unpaged query and writes each result row at its absolute index, starting at
		 * startRow and continuing until the result set ends. Rows are stored with m_list.set by
		 * index, after getRowCount has passed the count to initList.
		 */
		protected void getData(int startRow, int endRow, String[] columns) {
			int count = startRow;
			
			// Incoming header texts are compared with these localized strings, so the caller must
			// pass headers in the current locale's wording.
			String istrFriendlyNameAddon = I18NUtils.getLocalizedString("ADDON_NAME", mEnv.getCurrentLocaleID());
			String istrFriendlyNamePatches = I18NUtils.getLocalizedString("NAME", mEnv.getCurrentLocaleID());
			String istrVersion = I18NUtils.getLocalizedString("VERSION", mEnv.getCurrentLocaleID());
			String istrDesc= I18NUtils.getLocalizedString("DESCRIPTION", mEnv.getCurrentLocaleID());
			String istrPlatform = I18NUtils.getLocalizedString("DEPLOYABLE_PLATFORM", mEnv.getCurrentLocaleID());
			String istrTYPE = I18NUtils.getLocalizedString("TYPE", mEnv.getCurrentLocaleID());
			String istrUserComment = I18NUtils.getLocalizedString("CONTENT_TYPE", mEnv.getCurrentLocaleID());
			String istrInstallOn = I18NUtils.getLocalizedString("INSTALLON", mEnv.getCurrentLocaleID());
			String istrAvailableNotInstall = I18NUtils.getLocalizedString("AVAILABLE_NOT_INSTALL", mEnv.getCurrentLocaleID());
			String istrDeployable = I18NUtils.getLocalizedString("DEPLOYABLE", mEnv.getCurrentLocaleID());
			String istrAddonState = I18NUtils.getLocalizedString("ADDON_STATUS", mEnv.getCurrentLocaleID());
    			
			// Localized labels for the content-type, install-status and enable-status cells.
			String CSAddon = I18NUtils.getLocalizedString("CS_ADDON", mEnv.getCurrentLocaleID());
			String CS_MHAddon = I18NUtils.getLocalizedString("CS_MH_ADDON", mEnv.getCurrentLocaleID());
			String notInstalled = I18NUtils.getLocalizedString("NOT_INSTALLED", mEnv.getCurrentLocaleID());
			String partiallyInstalled = I18NUtils.getLocalizedString("PARTIALLY_INSTALLED", mEnv.getCurrentLocaleID());
			String fullyInstalled = I18NUtils.getLocalizedString("FULLY_INSTALLED", mEnv.getCurrentLocaleID());

			String notEnabled = I18NUtils.getLocalizedString("NOT_ENABLED", mEnv.getCurrentLocaleID());
			String partiallyEnabled = I18NUtils.getLocalizedString("PARTIALLY_ENABLED", mEnv.getCurrentLocaleID());
			String enabled = I18NUtils.getLocalizedString("ENABLED", mEnv.getCurrentLocaleID());

		   	int ncols = NUM_COLS;
		    	// The sort clause is worked out from the same headers; it is empty when the sorted
		    	// header has no database column.
		    	String orderby = getSortBy(columns);

		    	// Matches each requested header to its internal slot. Both the NAME and ADDON_NAME
		    	// headers map to the friendly-name slot. Example: columns {Name, Version} set
		    	// col_to_order[0]=0 and col_to_order[3]=1.
		    	for (int i=0; i < columns.length; i++) {
		    		if (columns[i].equals(istrFriendlyNamePatches)) {
		    			col_to_order[COL_FRIENDLY_NAME] = i;
		    			order_to_col[i] = COL_FRIENDLY_NAME;
		    		} else if (columns[i].equals(istrFriendlyNameAddon)) {
		    			col_to_order[COL_FRIENDLY_NAME] = i;
		    			order_to_col[i] = COL_FRIENDLY_NAME;
		    		} else if (columns[i].equals(istrVersion)) {
		    			col_to_order[COL_VERSION] = i;
		    			order_to_col[i] = COL_VERSION;
		    		} else if (columns[i].equals(istrDesc)) {
		    			col_to_order[COL_DESCRIPTION] = i;
		    			order_to_col[i] = COL_DESCRIPTION;
		    		} else if (columns[i].equals(istrPlatform)) {
		    			col_to_order[COL_PLATFORM] = i;
		    			order_to_col[i] = COL_PLATFORM;
		    		} else if (columns[i].equals(istrTYPE)) {
		    			col_to_order[COL_TYPE] = i;
		    			order_to_col[i] = COL_TYPE;
		    		} else if (columns[i].equals(istrUserComment)) {
		    			col_to_order[COL_CONTENT_TYPE] = i;
		    			order_to_col[i] = COL_CONTENT_TYPE;
		    		} else if (columns[i].equals(istrInstallOn)) {
		    			col_to_order[COL_INSTALLON] = i;
		    			order_to_col[i] = COL_INSTALLON;
					} else if (columns[i].equals(istrAvailableNotInstall)) {
		    			col_to_order[COL_AVAILABLE_NOT_INSTALL] = i;
		    			order_to_col[i] = COL_AVAILABLE_NOT_INSTALL;
		    		} else if (columns[i].equals(istrDeployable)) {
		    			col_to_order[COL_DEPLOYABLE] = i;
		    			order_to_col[i] = COL_DEPLOYABLE;
		    		} else if (columns[i].equals(istrAddonState)) {
		    			col_to_order[COL_ADDON_STATE] = i;
		    			order_to_col[i] = COL_ADDON_STATE;
		    		}
		    	}

			ResultSet rset = null;
	   		Statement stmt = null;
			try {
		    		String query = null;

		// With AddOnQuery present only non-System types are read; otherwise only System types.
		if (queryType != null) {
		    			query = "SELECT * FROM " + DBManager.DATABASE_OWNER + "SF_VIEW_ADD_ON_R " +
		    				"WHERE (TYPE NOT LIKE 'System%')";
		    		} else {
		    			query = "SELECT * FROM " + DBManager.DATABASE_OWNER + "SF_VIEW_ADD_ON_R " +
		    				"WHERE (TYPE LIKE 'System%')";
		    		}

		String searchStr = "";
				List<String> params = new ArrayList<String>();
				// The search text is bound as four parameters with '%' on both sides, so it
				// matches as a substring; getRowCount builds the same clause, which keeps the
				// count and the rows in step.
				if (m_Filter != null) {
					// match the user's search text in any of the text columns
					String filterText = "%" + String.valueOf(m_Filter) + "%";
					searchStr = " AND (FRIENDLY_NAME LIKE ? OR " +
											" VERSION LIKE ? OR " +
											" PLATFORM LIKE ? OR " +
									" DESCRIPTION LIKE ?)";
					params.add(filterText);
					params.add(filterText);
					params.add(filterText);
					params.add(filterText);
				}
		// ORDER BY, if present, must follow the whole WHERE clause, so it is appended last.
		query += searchStr + orderby;

	    			stmt = DBManager.getInstance().prepareStatement("ccsfdb",
	        			query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	    			setParameters(stmt, params);

		((PreparedStatement)stmt).execute();
				
		// The side maps are cleared only after the query has run, so if preparing or executing
		// throws they keep the previous page's entries.
		mIds.clear();
                        m_restartUI.clear();
                        m_csComp.clear();
                        m_platform.clear();
                        m_availableInStore.clear();
                                                
		rset = stmt.getResultSet();

				while (rset.next()) {
		    			Object[] list = new Object[ncols];
		    			String id = rset.getString("ID");
                    	String addonName = id;
                    				    			
		    			String strVersion = rset.getString("VERSION");	
                    	if (strVersion == null) {
		    				strVersion = "";
                    	}

                    	String type = rset.getString("TYPE");
                    	String strPlatform = rset.getString("PLATFORM");
                    	// archType is the part of TYPE after the first '/'. When there is no '/',
                    	// indexOf gives -1 and +1 makes 0, so the whole TYPE is used. Example:
                    	// 'System/Patch' gives 'Patch'.
                    	String archType = type.substring(type.indexOf("/") + 1, type.length());                    
			
                                String strRestartUI = "No";
                                String strCSComp= "No";
                        
                         	int RestartUI = rset.getInt("RESTART_UI");
                    	if (RestartUI == 1) {
							strRestartUI = "Yes";
                        	                        }

                    	// Except for patches on platforms other than AIX, the version and the one
                    	// character before it are cut from the ID to get the package name.
                    	// Example: ID 'pkgA-1.2' with VERSION '1.2' gives index 5 and name 'pkgA'.
                    	// If the version is missing, empty or at index 0, the ID is used whole.
                    	if ((!archType.equalsIgnoreCase("Patch")) ||
			    			(archType.equalsIgnoreCase("Patch") && (strPlatform.equalsIgnoreCase("AIX")))) {
                        	int index = id.indexOf(strVersion);
		    				if (index > 0) {
		    					addonName = id.substring(0, index - 1);
		    				}
                    	}

                    	// A clear bit with value 2 means 'Yes': PROLIFERATION 1 gives Yes, 3 gives
                    	// No.
                    	int prolifiration = rset.getInt("PROLIFERATION");
                    	if ((prolifiration & 2) == 0) {
		    				strCSComp = "Yes";
                        		}

                    			// Side data is keyed by the same absolute index as the row in
                    			// m_list, which getRowObject relies on.
                    			mIds.put(count,id);
                    			m_restartUI.put(count, strRestartUI);
                    			m_csComp.put(count, strCSComp);
                    			m_platform.put(count, strPlatform);

                    	// Cells are written only for requested slots, at the caller's display
                    	// position; the friendly name is wrapped in TableCellData, built from the
                    	// same text twice.
                    	if (col_to_order[COL_FRIENDLY_NAME] != -1) {
		    				// display friendly name instead of id
		    				String strFriendlyName = rset.getString("FRIENDLY_NAME");
		    				TableCellData celldata = new TableCellData(strFriendlyName, strFriendlyName);
		    				list[col_to_order[COL_FRIENDLY_NAME]] = celldata;
		    			}
		    			
			if (col_to_order[COL_VERSION] != -1) {
		    				list[col_to_order[COL_VERSION]] = strVersion;
		    			}
			    			
                    	if (col_to_order[COL_DESCRIPTION] != -1) {		    			
		    				String strDesc= rset.getString("DESCRIPTION");
		    				list[col_to_order[COL_DESCRIPTION]] = strDesc;
                    	}
														            	 			
                    	if (col_to_order[COL_PLATFORM] != -1) {
		    				list[col_to_order[COL_PLATFORM]] = strPlatform;
                        	}
                        				    			
                    	if (col_to_order[COL_TYPE] != -1) {
		    				list[col_to_order[COL_TYPE]] = archType;
                        	}

			// CS Addon or CS/MH Addon
			if (col_to_order[COL_CONTENT_TYPE] != -1) {
		    				// Starts with the CS/MH label, and 'Yes' in strCSComp switches it to
		    				// the CS label.
		    				String strContentType = CS_MHAddon;	
		    		    	if (strCSComp.equalsIgnoreCase("Yes")) {
		    			    	strContentType = CSAddon;
		    		    	} 
		    				list[col_to_order[COL_CONTENT_TYPE]] = strContentType;
				}

			// Can Deploy
			String strDeployable = "No";
			// Availability is recorded for getRowObject before the column check, so CanDeploy is
			// known even when the column is hidden.
			int deployable = rset.getInt("AVAILABLE");
			if (deployable == 1) {
		    			strDeployable = "Yes";
			}
			m_availableInStore.put(count, strDeployable);
			if (col_to_order[COL_DEPLOYABLE] != -1) {
		    			list[col_to_order[COL_DEPLOYABLE]] = strDeployable; 
			}

			// installOnCnt stays 0 when the Install On column is absent, and the Available Not
			// Installed count below then subtracts nothing.
			int installOnCnt = 0;
			// Install On
			if (col_to_order[COL_INSTALLON] != -1) {				
		    			// For non-System rows, status records that are enabled, installed or
		    			// disabled count as installs. The result is Not Installed at 0, Partially
		    			// Installed when hosts remain available, and Fully Installed otherwise.
		    			// Example: 2 installs with 1 host still available gives Partially
		    			// Installed.
		    			if (queryType != null) {
		    				installOnCnt = getAddonInstalledOnCount(id, 
		    					" AND (STATUS = 'enabled' OR STATUS = 'installed' OR STATUS = 'disabled')", strPlatform); 
		    				
		    				int availableOncnt = getAvailableOnCount(installOnCnt, strPlatform, strCSComp);
		    				
		    				String installStatus = notInstalled; 
		    				if (installOnCnt > 0) {
		    					if (availableOncnt > 0) {
		    						installStatus = partiallyInstalled;
		    					} else {
		    						installStatus = fullyInstalled;
		    					}	    					
		    				}

		    				TableCellData celldata = new TableCellData(installStatus, installStatus);
		    				list[col_to_order[COL_INSTALLON]] = celldata;
		    			} else {
		    				String strInstallOn = "";
		    				// System rows instead count matching host packages and show that
		    				// number; a positive count is wrapped in TableCellData, while zero
		    				// stays the plain string '0'.
		    				installOnCnt = getPkgInstalledOnCount(addonName, archType, strVersion, strPlatform);
		    		    	strInstallOn += installOnCnt;

		    		    	if (installOnCnt > 0) {
		    			    	TableCellData celldata = new TableCellData(
		    			    		strInstallOn, strInstallOn);
		    			    	list[col_to_order[COL_INSTALLON]] = celldata;
		    		    	} else {
		    			    	list[col_to_order[COL_INSTALLON]] = strInstallOn;
		    				}
		    			}
		    		} 

			// Available Not Installed
			if (col_to_order[COL_AVAILABLE_NOT_INSTALL] != -1) {
		    			// Example: 5 matching hosts with installOnCnt 2 gives 3, shown as
		    			// TableCellData; a result of 0 or less, which can be negative, stays plain
		    			// text.
		    			int availableOncnt = getAvailableOnCount(installOnCnt, strPlatform, strCSComp);
		    			String strAvailableOn = "" + availableOncnt;
		    				    			
		    			if (availableOncnt > 0) {
		    				TableCellData celldata = new TableCellData(
		    					strAvailableOn, strAvailableOn);
		    				list[col_to_order[COL_AVAILABLE_NOT_INSTALL]] = celldata;
		    			} else {
		    				list[col_to_order[COL_AVAILABLE_NOT_INSTALL]] = strAvailableOn;
		    			}
					}

			// Compares the enabled count with the installed-or-disabled count. No enabled records
			// gives Not Enabled, both counts above zero gives Partially Enabled, and enabled only
			// gives Enabled. Example: 2 enabled and 0 disabled gives Enabled.
			if (col_to_order[COL_ADDON_STATE] != -1) {
		    			int enabledCnt =
		    				getAddonInstalledOnCount(id, " AND STATUS = 'enabled' ", strPlatform);

		    			int disabledCnt =
		    				getAddonInstalledOnCount(id, " AND (STATUS = 'installed' OR STATUS = 'disabled')", 
		    					strPlatform);

					String addonStatus = notEnabled;
					if (enabledCnt > 0) {
					    //partially enabled or 'enabled'
					    if (disabledCnt > 0) {
						addonStatus = partiallyEnabled;
					    } else {
						addonStatus = enabled;
					    }
					}

		    			TableCellData celldata = new TableCellData(addonStatus, addonStatus);
		    			list[col_to_order[COL_ADDON_STATE]] = celldata;
		    		}	

		    		// Each row is stored as a mutable list of NUM_COLS cells plus the trailing
		    		// cell; slots that were not requested stay null.
		    		ArrayList alist = new ArrayList(Arrays.asList(list));
		    		// extra trailing cell per row
		    		alist.add(null);
		    		m_list.set(count, alist);
		    			
		    			count++;
				}
			} catch (Exception e) {
		    		// Any failure, such as a null TYPE, is only printed. Rows stored before it
		    		// stay in m_list, and the method returns normally.
		    		e.printStackTrace();
			} finally {
		    		// Only the statement is closed through DBManager, and errors while closing are
		    		// ignored.
		    		if (stmt != null) {
		    			try { DBManager.getInstance().closeStatement(stmt); } catch (XError e) {}
		    		}
			}
		}

	public boolean isRowSelectable(int rowIdx) {
		return true;
			}
			
	/**
	 * Counts rows with the same type and search conditions as getData, without the ORDER BY, then
	 * calls initList with the count. On XError or SQLException, initList is skipped and the
	 * earlier rowCount is returned.
	 */
	public int getRowCount() {
		Statement stmt = null;
		ResultSet rset = null;
		try {
		    	String query = null;
		    	if (queryType != null) {
		    		query = "SELECT COUNT(*) FROM " + DBManager.DATABASE_OWNER + "SF_VIEW_ADD_ON_R " +
		    			"WHERE (TYPE NOT LIKE 'System%')";
		    	} else {
		    		query = "SELECT COUNT(*) FROM " + DBManager.DATABASE_OWNER + "SF_VIEW_ADD_ON_R " +
		    			"WHERE (TYPE LIKE 'System%')";
		    	}

				String searchStr = "";
				List<String> params = new ArrayList<String>();
				if (m_Filter != null) {
					// match the user's search text in any of the text columns
					String filterText = "%" + String.valueOf(m_Filter) + "%";
					searchStr = " AND (FRIENDLY_NAME LIKE ? OR " +
											" VERSION LIKE ? OR " +
											" PLATFORM LIKE ? OR " +
											" DESCRIPTION LIKE ?)";
					params.add(filterText);
					params.add(filterText);
					params.add(filterText);
					params.add(filterText);
				}

				query += searchStr;

	    			stmt = DBManager.getInstance().prepareStatement("ccsfdb",
		    			query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	    			setParameters(stmt, params);

		    		((PreparedStatement)stmt).execute();
				rset = stmt.getResultSet();

				// COUNT(*) without GROUP BY returns exactly one row, so a single next() reaches
				// the value.
				rset.next();
				rowCount = rset.getInt("COUNT()");
				initList(rowCount);
			} catch (XError e) {
			    	Debug.write(this, "XError: " + e.toString());
			} catch (SQLException se) {
		    		Debug.write(this, "SQLException: " + se.toString());
			} finally {
				if (stmt != null) {
		    			try { DBManager.getInstance().closeStatement(stmt); } catch (XError e) {}
		    		}
			}
			return rowCount;
		}

	/**
	 * Returns 'ObjectID=<id>' followed by RestartUI, PlatformList, CanDeploy and CSComp entries,
	 * separated by ';'.
	 */
	public Object getRowObject (int rowIdx) {
		if (mIds != null) {
				String rowInfo="";
				rowInfo += "ObjectID=" + mIds.get(rowIdx);
		
				if (m_list != null && m_list.size() > 0) {
		    		List row = (List)m_list.get(rowIdx);

		    		String celldata = m_platform.get(rowIdx);
		    		String canDeploy = m_availableInStore.get(rowIdx);
		
		    		// For System rows the platform text is read from the stored Platform cell, so
		    		// the Platform column must have been requested; a -1 position would make
		    		// row.get throw.
		    		if (queryType == null) {
		    			celldata = (String)row.get(col_to_order[COL_PLATFORM]);
		    		}
		    		
		    		// Split celldata (e.g. JBODTEST(AIX),JBODTEST2(Sun1)) into a platform filter
		    		// and a '$'-separated platform list
		    		String filter = "";
		    		String platformList = "";
		    		if (celldata != null) {
						String[] split = celldata.split(",");	
			    		for (int i = 0; i < split.length; i++) {
							String platform_arch = split[i];
							String platform = platform_arch;
							String arch = "%";
							int startIndex = platform_arch.indexOf("(");
							int endIndex = platform_arch.indexOf(")");
							if (startIndex > 0) {
								platform = platform_arch.substring(0, startIndex);
								arch = platform_arch.substring(startIndex + 1, endIndex);
							}			
							
							filter += " (PLATFORM LIKE '" + platform + "' AND ( ARCH LIKE '" + arch + 
								"' OR OS_VERSION LIKE '" + arch + "' )) ";
							
							platformList += split[i];
							if (i + 1 != split.length) {
								filter += " OR ";
								platformList += "$";
							}		    			
			    		}
		    		}
		    
					// These entries are added only when m_list holds rows; otherwise the string
					// carries only the ObjectID part.
					rowInfo += ";RestartUI=" + m_restartUI.get(rowIdx);
					rowInfo += ";PlatformList=" + platformList;
					rowInfo += ";CanDeploy=" + canDeploy;
					rowInfo += ";CSComp=" + m_csComp.get(rowIdx);		
				}
				return rowInfo;
			}
			return "RowValue: " + rowIdx;
		}

		/**
		 * Counts SF_VIEW_HOST_PACKAGES rows for one package or patch on the given platforms. Each
		 * comma-separated entry 'NAME(ARCH)' becomes PLATFORM LIKE name with ARCH or OS_VERSION
		 * LIKE arch, and the entries are joined with OR. An entry with no '(' after its first
		 * character matches any arch through '%'. Example: 'AIX,Linux(x86)' binds
		 * AIX,%,%,Linux,x86,x86.
		 */
		private int getPkgInstalledOnCount(String addonName, String addonType, String addonVersion,
				String platformList) {
			int count = 0;
			Statement stmt = null;
			ResultSet rset = null;

			String filter = "";
			List<String> filterParams = new ArrayList<String>();
			List<String> params = new ArrayList<String>();
			if (platformList != null && !platformList.equals("")) {
				String[] platforms = platformList.split(",");	
				for (int i = 0; i < platforms.length; i++) {
					String platform_arch = platforms[i];
					String platform = platform_arch;
					String arch = "%";
					int startIndex = platform_arch.indexOf("(");
					int endIndex = platform_arch.indexOf(")");
					if (startIndex > 0) {
			    			platform = platform_arch.substring(0, startIndex);
			    			arch = platform_arch.substring(startIndex + 1, endIndex);
					}			

					filter += " (PLATFORM LIKE ? AND ( ARCH LIKE ? OR OS_VERSION LIKE ? )) ";
					filterParams.add(platform);
					filterParams.add(arch);
					filterParams.add(arch);

					if (i + 1 != platforms.length) {
			    			filter += " OR ";
					}
				}
		    	} else {
					// A null or empty platform list matches every platform, with no parameters.
					filter = " PLATFORM LIKE '%'";
			}

		try {
			String query = "SELECT COUNT(*) FROM " + DBManager.DATABASE_OWNER + 
			    	"SF_VIEW_HOST_PACKAGES ";

			// The condition reduces to: addonType is Patch and platformList is not AIX. Such rows
			// are matched on PATCH_ID; all others on PACKAGES_NAME with a VERSION prefix. Example:
			// a Patch on 'Solaris' uses PATCH_ID, while a Patch on 'AIX' uses the name that
			// getData stripped of its version.
			if (addonType.equalsIgnoreCase("Patch") && 
				(!addonType.equalsIgnoreCase("Patch") || !platformList.equalsIgnoreCase("AIX"))) {
			query += "  WHERE (PATCH_ID = ? OR " +
					"PATCH_ID LIKE ? OR " +
					"PATCH_ID LIKE ? OR " +
					"PATCH_ID LIKE ? ) AND ( " + filter + " )";
			// The four patterns match the ID when it stands alone or is the last, a middle, or the
			// first item of a comma list: 'P', '%,P', '%,P,%', 'P,%'.
			params.add(addonName);
			params.add("%," + addonName);
			params.add("%," + addonName + ",%");
			params.add(addonName + ",%");
			} else {
				query += " WHERE PACKAGES_NAME = ? AND VERSION LIKE ? AND ( " + filter + " )";
				params.add(addonName);
				params.add(addonVersion + "%");
			}
			// Platform parameters are bound after the WHERE parameters, which matches the order of
			// their placeholders in the query.
			params.addAll(filterParams);

			stmt = DBManager.getInstance().prepareStatement("ccsfdb",
				query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			setParameters(stmt, params);

			((PreparedStatement)stmt).execute();
			rset = stmt.getResultSet();

				rset.next();
				count = rset.getInt("COUNT()");
		    	} catch (XError e) {
				Debug.write(this, "XError: " + e.toString());
		    	} catch (SQLException se) {
				Debug.write(this, "SQLException: " + se.toString());
			} finally {
				if (stmt != null) {
					try { DBManager.getInstance().closeStatement(stmt); } catch (XError e) {}
				}
			}

		return count;
		}

	/**
	 * Returns the number of matching hosts minus installcnt, which can be negative. When
	 * onlyCSComp is 'yes', in any case, no query runs: the base is 1, or the number of HA nodes
	 * when ha_virtual_hostname is set. Example: 2 HA nodes and 1 install give 1.
	 */
	private int getAvailableOnCount(int installcnt, String platformList, String onlyCSComp) {
		int count = 0;
		Statement stmt = null;
		ResultSet rset = null;

		String filter = "";
	    
	    	List<String> params = new ArrayList<String>();
	    	int nodecount = 1;
		
		if (onlyCSComp.equalsIgnoreCase("yes")) {
	    		String haVirtualName = (String)SFMResolveConf.getSFMResolveConf().get("ha_virtual_hostname");
	
	        	if (haVirtualName != null && haVirtualName.length() > 0) {
	        		nodecount = DeploymentMgmtUtils.getHANodes().size();
	        	}
	        	
	    		return nodecount - installcnt;
		}

		if (platformList != null && !platformList.equals("")) {
				String[] platforms = platformList.split(",");	
				for (int i = 0; i < platforms.length; i++) {
					String platform_arch = platforms[i];
					String platform = platform_arch;
			String arch = "%";
			int startIndex = platform_arch.indexOf("(");
			int endIndex = platform_arch.indexOf(")");
			if (startIndex > 0) {
				    	platform = platform_arch.substring(0, startIndex);
				    	arch = platform_arch.substring(startIndex + 1, endIndex);
			}			

					filter += " (PLATFORM LIKE ? AND ( ARCH LIKE ? OR OS_VERSION LIKE ? )) ";
					params.add(platform);
					params.add(arch);
					params.add(arch);

					if (i + 1 != platforms.length) {
				    	filter += " OR ";
			}
		    	}
	} else {
				filter = " PLATFORM LIKE '%'";
	    }
	    
		// Applies the same platform filter as the other counters, against SF_VIEW_ALL_HOSTS_S.
		String query = "SELECT COUNT(*) FROM " + DBManager.DATABASE_OWNER + 
					"SF_VIEW_ALL_HOSTS_S " + "WHERE (" + filter + ")";

	    	try {
				stmt = DBManager.getInstance().prepareStatement("ccsfdb",
					query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				setParameters(stmt, params);
				((PreparedStatement)stmt).execute();
	
			rset = stmt.getResultSet();

			rset.next();
				count = rset.getInt("COUNT()");   	    	            
	    	} catch (XError e) {
	    		Debug.write(this, "XError: " + e.toString());
	    	} catch (SQLException se) {
		    	Debug.write(this, "SQLException: " + se.toString());
		} finally {
		    	if (stmt != null) {
			    	try { DBManager.getInstance().closeStatement(stmt); } catch (XError e) {}
			}
	    	}

	    	// If the query fails, count stays 0 and the result is -installcnt.
	    	return (count - installcnt);
	}

    	/**
    	 * Counts SF_VIEW_ADD_ON_STATUS_S rows for one ID, a status condition and the platform
    	 * filter. The ID is bound first, ahead of the platform parameters. statusFilter is
    	 * inserted as raw SQL between the ID condition and the platform group, so it must begin
    	 * with AND.
    	 */
    	private int getAddonInstalledOnCount(String addonId, String statusFilter, String platformList) {
		int count = 0;
		List<String> params = new ArrayList<String>();
		params.add(addonId);
		Statement stmt = null;
		ResultSet rset = null;

		String filter = "";
		if (platformList != null && !platformList.equals("")) {
			String[] platforms = platformList.split(",");	
			for (int i = 0; i < platforms.length; i++) {
				String platform_arch = platforms[i];
				String platform = platform_arch;
				String arch = "%";
				int startIndex = platform_arch.indexOf("(");
				int endIndex = platform_arch.indexOf(")");
				if (startIndex > 0) {
					platform = platform_arch.substring(0, startIndex);
					arch = platform_arch.substring(startIndex + 1, endIndex);
				}
				
				filter += " (PLATFORM LIKE ? AND ( ARCH LIKE ? OR OS_VERSION LIKE ? )) ";
				params.add(platform);
				params.add(arch);
				params.add(arch);

			if (i + 1 != platforms.length) {
			    filter += " OR ";
			}
		    }
		} else {
		    filter = " PLATFORM LIKE '%'";
		}

		String query = "SELECT COUNT(*) FROM " + DBManager.DATABASE_OWNER + 
		    "SF_VIEW_ADD_ON_STATUS_S " + " WHERE ID = ? " +
		    statusFilter + " AND (" + filter + ")";

		try {
			stmt = DBManager.getInstance().prepareStatement("ccsfdb",
			query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			setParameters(stmt, params);
			((PreparedStatement)stmt).execute();

			rset = stmt.getResultSet();

			rset.next();
			count = rset.getInt("COUNT()");
        	} catch (XError e) {
			Debug.write(this, "XError: " + e.toString());
		} catch (SQLException se) {
			Debug.write(this, "SQLException: " + se.toString());
		} finally {
			if (stmt != null) {
			    try { DBManager.getInstance().closeStatement(stmt); } catch (XError e) {}
			}
		}

		return count;
    	}

		/**
		 * Binds each string in list order to placeholders 1 to n; the Statement must be a
		 * PreparedStatement or the cast throws.
		 */
		private void setParameters(Statement stmt, List<String> params) throws SQLException {
			PreparedStatement pstmt = (PreparedStatement) stmt;
			for (int i = 0; i < params.size(); i++) {
				pstmt.setString(i + 1, params.get(i));
			}
		}

		/**
		 * Finds the known header at the sort column position and returns ' ORDER BY <db column>
		 * ASC' or ' DESC', or an empty string if none matches. Example: sorting on the localized
		 * VERSION header with sort order 1 gives ' ORDER BY VERSION DESC'. Install On, Available
		 * Not Installed, Content Type and Addon Status have no entry, so sorting on them leaves
		 * the rows unordered.
		 */
		private String getSortBy (String[] columns) {
			HashMap map = new HashMap();
			map.put("NAME", "FRIENDLY_NAME");
			map.put("ADDON_NAME", "FRIENDLY_NAME");
			map.put("VERSION", "VERSION");
			map.put("DESCRIPTION", "DESCRIPTION");
			map.put("DEPLOYABLE_PLATFORM", "PLATFORM");
			map.put("TYPE", "TYPE");
			map.put("DEPLOYABLE", "AVAILABLE");
		
			String sortby = "";
			Iterator keyItr = map.keySet().iterator();
                
			while (keyItr.hasNext()) {
		    		String key = (String)keyItr.next();
		    		String value= (String)map.get(key);
			
		    		//default order
		    		String order = " ASC";
                
		    		// Sort order 1 means descending; any other value means ascending.
		    		if (getSortOrder() == 1) {
		    		    order = " DESC";
		    		} 
			
		    		String col_name = I18NUtils.getLocalizedString(key, mEnv.getCurrentLocaleID());
		    		// NAME and ADDON_NAME both map to FRIENDLY_NAME, so the HashMap's iteration
		    		// order cannot change which clause is built.
		    		if (col_name.equals(columns[getSortColumnPosition()])) {                	
		    		    sortby = " ORDER BY " + value + order;
		    		    break;
		    		}
			}

			return sortby;
    	}

}
