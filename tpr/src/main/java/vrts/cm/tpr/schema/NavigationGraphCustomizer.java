package vrts.cm.tpr.schema;

import vrts.ob.web.schema.datahandler.NavigationGraphCustomizerAdapter;

/**
 * Navigation graph customizer; uses the adapter's default behaviour.
 */
public class NavigationGraphCustomizer extends NavigationGraphCustomizerAdapter
{}
