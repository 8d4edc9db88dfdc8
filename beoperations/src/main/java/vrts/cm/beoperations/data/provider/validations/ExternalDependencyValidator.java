/*
 * Fails when any service group in the ordered map has an online dependency on a group outside the
 * map. isValid runs one parameterized query that matches rows where either the parent id or the
 * child id is in the map. It walks the rows and stops at the first one whose other end is outside
 * the map. It records the name of the inside group as offendingChild or offendingParent, and
 * getMessages reads these afterward to choose between the two error texts.
 */
package vrts.cm.beoperations.data.provider.validations;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import vrts.cm.beoperations.data.provider.BEOrderValidator;
import vrts.cm.beoperations.data.provider.SGOrderNode;
import vrts.cm.beoperations.util.BEDBUtils;
import vrts.cm.beoperations.util.I18NUtils;
import vrts.db.pool.dom.DBManager;
import vrts.ob.ci.utils.XError;

public class ExternalDependencyValidator implements BEOrderValidator {
     
	private Map <String,SGOrderNode> m_orderedMap;
	private String offendingGroupName = null;
	private int offendingState = -1;
	private String offendingChild=null;
	private String offendingParent=null;
	@Override
	public boolean isValid() {
		//checking if any service group in this list has online dependencies with groups outside the list.
	    
		Set<String> sgOrderNodekeys = m_orderedMap.keySet();
		
		// With no keys, no query is built or run and the check passes.
		if(sgOrderNodekeys.isEmpty())
			return true;
		
	    
		String inStr=  getPlaceholders(sgOrderNodekeys.size());
		
		// Both %s receive the same placeholder list, so the statement has twice as many parameters
		// as there are keys.
		String query = "SELECT PARENT_ID, CHILD_ID FROM HABDBSYNC.VCS_VIEW_REL_SG_TO_SG_R where TYPE_DEPENDENCY = 'online' and (PARENT_ID in %s or CHILD_ID in %s)";
        Statement stmt = null;
		
		try{
			
			stmt = BEDBUtils.dbManager.prepareStatement(
                    "CCSFDB",String.format(query,inStr,inStr),ResultSet.TYPE_SCROLL_INSENSITIVE , ResultSet.CONCUR_READ_ONLY);
            PreparedStatement pstmt = (PreparedStatement) stmt;
            int index = 1;
            int size = sgOrderNodekeys.size();
            // Each id is bound at index and at index plus size, so both IN lists hold the ids in
            // the same order. With 3 ids, parameters 1 to 3 match parameters 4 to 6.
            for (String sgID : sgOrderNodekeys) {
            	pstmt.setString(index, sgID);
            	pstmt.setString(index + size, sgID);
            	index++;
            }
            if(pstmt.execute()){
            	    SGOrderNode sgOrderNode;
            	    ResultSet rs = stmt.getResultSet();	            	    
            	    while(rs.next()){ 
            	    	String parent=BEDBUtils.getStringFromSet(rs,"PARENT_ID");
            	    	String child=BEDBUtils.getStringFromSet(rs,"CHILD_ID"); 
            	    	// A row matches only when one end is in the map. So when the parent is
            	    	// outside, the child is inside and its node lookup finds an entry.
            	    	if(!sgOrderNodekeys.contains(parent)){
            	    	   // externally related
            	    	   sgOrderNode = m_orderedMap.get(child);
            	    	   offendingChild=sgOrderNode.getServiceGroupName();	            	    		   
            	    	   return false;
            	    	}  
            	    	if(!sgOrderNodekeys.contains(child)){
	            	    	// externally related
	            	    	sgOrderNode = m_orderedMap.get(parent);
	            	    	offendingParent=sgOrderNode.getServiceGroupName();	            	    		   
	            	    	return false;
	            	    } 
            	    }
            	    
            }
			
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}finally {							
			   // An XError while closing the statement is swallowed, so it does not change the
			   // returned result.
			   if (stmt != null) {
			     	try{
			     	  DBManager.getInstance().closeStatement(stmt);
			     	} catch(XError e){
			        // do nothing.
			     	}//end of try-catch.
			   }//end of if.
		}//end of try-catch-finally.
		return true;
	}
	

	/**
	 * Builds the bracketed list of markers for an IN clause; a count of 3 yields (?,?,?).
	 */
	private static String getPlaceholders(int count) {
		StringBuilder builder = new StringBuilder("(");
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				builder.append(",");
			}
			builder.append("?");
		}
		return builder.append(")").toString();
	}

	private String getInString(Set<String> mOrderedList) {

		StringBuffer buffer=new StringBuffer("");
		
		boolean first =true;
		
		for (String sgID:mOrderedList) {
			if(!first){
				buffer.append(",");
			}else{
				first=false;
			}
			buffer.append("'"+ sgID + "'");
		}
		
		return buffer.toString();
	}
	
	public ExternalDependencyValidator(Map <String,SGOrderNode> orderedList) {
		m_orderedMap = orderedList;
	}
	
	public String getOffendingGroupName() {
		return offendingGroupName;
	}

	public int getOffendingState() {
		return offendingState;
	}

	@Override
	public List<String> getMessages(Locale locale) {
		if(offendingChild!=null){
		return Collections.singletonList(I18NUtils.getLocalizedString("EXTERNAL_PARENT_ERROR", locale,offendingChild));
		}
		 return Collections.singletonList(I18NUtils.getLocalizedString("EXTERNAL_CHILD_ERROR", locale,offendingParent));
	}

}
