/*
 * Supplies one shared package anomaly solution customizer, created in init and returned for every
 * request whatever the environment, context or connections. Before init is called,
 * getSolutionCustomizer returns null.
 */
package vrts.cm.pa.schema;

import java.util.List;
import java.util.Map;

import vrts.ob.web.core.Environment;
import vrts.ob.web.schema.datahandler.ISolutionCustomizer;
import vrts.ob.web.schema.datahandler.SchemaHandlerAdapter;

public class PASchemaAdapter extends SchemaHandlerAdapter {

    private ISolutionCustomizer m_solutionCustomizer = null;
    
    public PASchemaAdapter () {
    }
    
    public void init() {
        m_solutionCustomizer = new PackageAnomalySolutionCustomizer();
    }
    
    public ISolutionCustomizer getSolutionCustomizer (Environment env, Map  contextMap, List activeConnection) {

        return m_solutionCustomizer;
    }
    
}
