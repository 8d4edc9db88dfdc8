/*
 * Supplies the add-on's entries for the solutions overview: a summary card with a task that opens
 * the reclamation wizard and a link to the reclamations page, a master descriptor, and a status
 * entry. Icons and the master descriptor are built once per instance, and each update method
 * appends to the list the framework passes in.
 */
package vrts.cm.tpr.schema;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.swing.ImageIcon;

import vrts.cm.tpr.util.I18NUtils;
import vrts.ob.web.assistant.SolutionInfo;
import vrts.ob.web.assistant.SolutionTask;
import vrts.ob.web.core.Environment;
import vrts.ob.web.schema.datahandler.SolutionCustomizerAdapter;
import vrts.ob.web.utils.TypeUtility;
import vrts.ob.web.utils.WebString;

public class SolutionCustomizer extends SolutionCustomizerAdapter
{
    /**
     * Icons load from the classpath when the customizer is constructed.
     */
    ImageIcon iconTPR = new ImageIcon(SolutionCustomizer.class.getResource( "/images/tpr32.gif" ));
    ImageIcon infoIcon = new ImageIcon(SolutionCustomizer.class.getResource( "/images/info.gif" ));
    ImageIcon successIcon = new ImageIcon(SolutionCustomizer.class.getResource( "/images/success.gif" ));
    ImageIcon iconNewTPR = new ImageIcon(SolutionCustomizer.class.getResource( "/images/tpr16.gif" ));
    TPRSolutionMaster tprMaster = new TPRSolutionMaster( "TPR_ID", "SF Thin Provisioning Reclamation Add-on", "OPERATION",
                                                         "Reclaim thin storage using Veritas Storage Foundation to keep"
                                                         + " it efficiently thin", "3.1" );
    
    public void updateSummaryInformation( List tasks, Map contextMap, Environment env )
    {
        // Every string is localized for the request's locale.
        Locale locale = env.getCurrentLocaleID(); 
        HttpServletRequest req = env.getRequestObject();
        String title = I18NUtils.getLocalizedString( "TPR_TITLE", locale );               
        String descr = I18NUtils.getLocalizedString( "TPR_DESCRIPTION", locale );
        // The summary card carries the localized title, description and large icon under the id
        // TPR.
        SolutionInfo solinfo = new SolutionInfo("TPR", title, iconTPR, descr, null );
        // The task names TPROperationHandler by class name under the TPR id and passes the fixed
        // values 570 and 750.
        SolutionTask soltask = new SolutionTask(I18NUtils.getLocalizedString( "NEW_TPR_RECLAMATION", locale ), iconNewTPR,
                                                1, "vrts.cm.tpr.operation.config.TPROperationHandler", "TPR", 570, 750);        
        solinfo.setSolutionTask(soltask);
        Vector status = new Vector();       
        HashMap paramMap = new HashMap();
        paramMap.put("tab", 	"Solution");
        // The status line joins an info image and a link to TPR_RECLAMATIONS_PAGE, with two spaces
        // between them.
        WebString statusIncon1 = TypeUtility.getImageType(infoIcon.toString(), 16, 16);
        String msg = I18NUtils.getLocalizedString( "TPR_RECLAMATIONS", locale );
        WebString statusInfo1 = TypeUtility.getViewIDType("TPR_RECLAMATIONS_PAGE", msg , paramMap);
        // The link text takes the schemaID, HostContext and host parameters of the current
        // request.
        String status1 = statusIncon1.toString() + "  "+ statusInfo1.toString( req.getParameter("schemaID"),
                                                                               req.getParameter("HostContext"),req.getParameter("host") );
        
        status.add(status1);                           
        solinfo.setStatusInformation(status);
                                
        tasks.add(solinfo);
        
    }
    
    public void updateSolutionInfo( List solutionInformation, Map contextInfoMap, Environment env)
    {
        // Adds the same master descriptor on every call.
        solutionInformation.add(tprMaster);
    }

    public void updateSolutionStatusInfo(int type, List solutionStatusInformation, Map contextInfoMap, Environment env )
    {
        Locale locale = env.getCurrentLocaleID(); 
        HttpServletRequest req = env.getRequestObject();        
        
        String title = I18NUtils.getLocalizedString( "TPR_SHORT_TITLE", locale );
        // Only status type 1 produces an entry; other types add nothing.
        if ( type == 1)
        {
            SolutionInfo solinfo = new SolutionInfo(title,iconNewTPR);
            HashMap paramMap = new HashMap();
            paramMap.put("tab", 	"Solution");
            // pending is never filled, so the linked count and the task status count are both 0.
            Vector pending = new Vector();
            WebString statusInfo1 = TypeUtility.getViewIDType("TPR_STATUS_PAGE", Integer.toString(pending.size()),  paramMap);
            String status1 = statusInfo1.toString( req.getParameter("schemaID"),
                                                   req.getParameter("HostContext"),req.getParameter("host") ); 
            Vector status = new Vector();
            status.add(status1);
            solinfo.setStatusInformation(status);
            solinfo.setTaskStatusInfo ( status1, pending.size() );
            solutionStatusInformation.add(solinfo);
        }
    }
}
