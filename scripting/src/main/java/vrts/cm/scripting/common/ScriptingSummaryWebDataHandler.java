/*
 * Fills the summary panel of a script solution with its localized name and description, looked up
 * by the solution ID carried in the context map. Only the SCRIPT_SOLUTION_SUMMARY component is
 * handled; other components leave the summary data unchanged.
 */
package vrts.cm.scripting.common;

import java.util.List;
import java.util.Map;
import java.util.Set;

import vrts.cm.data.bean.factory.ObjectFactory;
import vrts.cm.scripting.query.ScriptingQueries;
import vrts.cm.scripting.table.bean.ScriptSolution;
import vrts.cm.scripting.table.metadata.ScriptSolutionMeta;
import vrts.cm.scripting.util.I18NUtils;
import vrts.ob.ci.dom.Property;
import vrts.ob.web.core.Environment;
import vrts.ob.web.schema.datahandler.SummaryWebDataHandlerAdapter;
import vrts.ob.web.view.ISummaryWebViewData;

public class ScriptingSummaryWebDataHandler extends SummaryWebDataHandlerAdapter
{
    /**
     *  overwritten methods of SummaryWebDataHandler
     */
    public void updateSummaryDataForComponent(String componentID, List activeConnections, Set dataList, 
                                              ISummaryWebViewData summaryData, Map contextInfo, Environment env)
    {

        // Matched case-insensitively, unlike the exact match SchemaHandler uses to route this
        // component here.
        if (componentID.equalsIgnoreCase("SCRIPT_SOLUTION_SUMMARY"))
	{
            // Summary Component for Script Solution
            updateScriptSolutionSummary(dataList, summaryData, env, contextInfo);
	}

        return;
    }

    /**
     * update summary information for a Script Solution
     */
    private void updateScriptSolutionSummary(Set dataList, ISummaryWebViewData summaryData, Environment env, Map contextMap)
    {

        // Properties are appended to the list held by summaryData, so the caller sees them through
        // that object.
        List propList = summaryData.getValue();
        // This context value is cast to String below and used as the solution ID, e.g. an ID
        // O'Brien is sent as O''Brien.
        Object ci = contextMap.get("ContextInfo");

        if ( ci != null )
        {
		String ot = (String)contextMap.get("ObjectType");

	    // quotes in the id are doubled so it stays a single SQL literal
	    String query = ScriptingQueries.getScriptSolutions(null,
                               ScriptSolutionMeta.ID_FIELD.getColumnName() + " = '" + ((String)ci).replace("'", "''") + "'", 
                               env.getCurrentLocaleID());

	    List<ScriptSolution> scriptSolutions = ObjectFactory.getInstance().getObjects(ScriptSolution.class, query, null);
	    ScriptSolution ssObj = null;
	    // Exactly one row is required; zero matches or several matches leave ssObj null, and
	    // nothing is added.
	    if (scriptSolutions.size() == 1)
	        ssObj = scriptSolutions.get(0);

	    if (ssObj != null)
	    {
                // The name is added before the description, which fixes their order in the list.
                Property prop = new Property(7, 0L,
                        I18NUtils.getLocalizedString(ScriptSolutionMeta.NAME_FIELD.getRbID(), env.getCurrentLocaleID()),
                        ssObj.getName());
                propList.add(prop);

                prop = new Property(7, 0L,
                        I18NUtils.getLocalizedString(ScriptSolutionMeta.DESCRIPTION_FIELD.getRbID(), env.getCurrentLocaleID()),
                        ssObj.getDescription());
                propList.add(prop);

	    }
        }
    }
}
