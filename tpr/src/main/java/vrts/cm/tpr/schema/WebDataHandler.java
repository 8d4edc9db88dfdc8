/*
 * Supplies table data providers for view components. It resolves each component ID to a provider
 * class in `DataHandlerMapping.classTable` and builds an instance reflectively.
 */
package vrts.cm.tpr.schema;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import vrts.mgmt.shared.table.dataprovider.ITableDataProvider;
import vrts.ob.web.core.Environment;
import vrts.ob.web.schema.datahandler.GenericTableWebDataHandlerAdapter;

/**
 * @noinspection unchecked
 */
public class WebDataHandler extends GenericTableWebDataHandlerAdapter {

    public ITableDataProvider getDataProviderForComponent(String componentID,
            List activeConnections,
            Map contextInfoMap, Environment env,
            HttpServletRequest req, int displaySize) {
        return getDataProviderInstance(componentID, contextInfoMap, env, req, displaySize);
    }


    // creates the data provider mapped to the component through its
    // (Environment, int, HttpServletRequest, Map) constructor
    private ITableDataProvider getDataProviderInstance(String componentID, Map contextInfoMap, Environment env,
            HttpServletRequest req, int displaySize) {

        // An unmapped ID yields null here; `getConstructor` then throws `NullPointerException`,
        // which is caught below, and null is returned.
        Class dataproviderClass = DataHandlerMapping.classTable.get(componentID);

        try {
            Class[] intArgsClass = new Class[] {Environment.class, int.class, HttpServletRequest.class, Map.class};
            // The values must match the order of `intArgsClass`. `displaySize` is boxed to
            // `Integer` here, and `Constructor.newInstance` unboxes it for the int parameter.
            Object[] intArgs = new Object[] {env, displaySize, req, contextInfoMap};
            Constructor cons = dataproviderClass.getConstructor(intArgsClass);
            return (ITableDataProvider) cons.newInstance(intArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null is the result of any caught failure, such as a missing constructor or one that
        // throws.
        return null;
    }
}
