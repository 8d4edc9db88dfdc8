/*
 * Supplies table data for the four script tables. Each call builds a new provider chosen by
 * component ID and passes the environment, page size, request and context straight through.
 * SchemaHandler routes exactly these four IDs to a single shared instance of this class, so
 * per-request state lives in the provider, not in this handler.
 */
package vrts.cm.scripting.common;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;

import vrts.cm.scripting.table.provider.ScriptExecutedJobTableDataProvider;
import vrts.cm.scripting.table.provider.ScriptResultTableDataProvider;
import vrts.cm.scripting.table.provider.ScriptScheduledJobTableDataProvider;
import vrts.cm.scripting.table.provider.ScriptSolutionTableDataProvider;
import vrts.mgmt.shared.table.dataprovider.ITableDataProvider;
import vrts.ob.web.core.Environment;
import vrts.ob.web.core.utils.SMLogManager;
import vrts.ob.web.schema.datahandler.GenericTableWebDataHandlerAdapter;

/**
 * <p>Description: Scripting table data handler </p>
  */

public class WebDataHandler  extends GenericTableWebDataHandlerAdapter
{
    /**
     * Constructor
     */
    public WebDataHandler()
    {
    }

   /*
    * Returns the ITableDataProvider for the given connection list for the given view id
    */
    public ITableDataProvider getDataProviderForComponent(String componentID, List activeConnection, Map contextInfoMap, Environment env,
            HttpServletRequest req, int pageSize)
    {

        // Logs each request with its component ID before dispatch.
        SMLogManager.getLogger().log(Level.INFO,"in getDataProviderForComponent..");
        SMLogManager.getLogger().log(Level.INFO,"component ID = " + componentID);
        
        if(componentID.equals("SCRIPT_SOLUTION_TABLE")) 
        {
            // A new provider on every call means no table state is carried between requests
            // through this handler.
            return (new ScriptSolutionTableDataProvider(env, pageSize,req, contextInfoMap));   
        }
        else if(componentID.equals("SCRIPT_INSTANCE_TABLE")) 
        {
            return (new ScriptExecutedJobTableDataProvider(env, pageSize,req, contextInfoMap));
        }
        else if(componentID.equals("SCRIPT_SCHED_INSTANCE_TABLE")) 
        {
            return (new ScriptScheduledJobTableDataProvider(env, pageSize,req, contextInfoMap));
        }
        else if(componentID.equals("SCRIPT_RESULT_TABLE")) 
        {
            return (new ScriptResultTableDataProvider(env, pageSize,req, contextInfoMap));
        }
        else 
        {
            // Any other component ID gets no provider.
            return null;    
        }
    }
}
