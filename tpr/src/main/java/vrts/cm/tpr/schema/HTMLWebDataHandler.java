/*
 * Adds nothing to HTMLWebDataHandlerAdapter; all behaviour is inherited.
 */
package vrts.cm.tpr.schema;

import vrts.ob.web.schema.datahandler.HTMLWebDataHandlerAdapter;

public class HTMLWebDataHandler extends HTMLWebDataHandlerAdapter
{
}
