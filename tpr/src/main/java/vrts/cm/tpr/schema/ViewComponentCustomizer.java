package vrts.cm.tpr.schema;

import java.util.List;
import java.util.Map;

import vrts.cm.tpr.util.I18NUtils;
import vrts.ob.web.core.Environment;
import vrts.ob.web.schema.ViewableProperty;
import vrts.ob.web.schema.datahandler.WebViewComponentCustomizerAdapter;

/**
 * Class that provides methods to customize properties for view components
 */
public class ViewComponentCustomizer extends WebViewComponentCustomizerAdapter {

	private static final int ADMIN_NONE = 0;

	private static final int ADMIN_UNIX = 1;

	private static final int ADMIN_WIN = 2;

	private static final int ADMIN_HYBRID = 3;

	private static final String FILE_UNIX_ADMIN = "unixadm";

	private static final String FILE_WIN_ADMIN = "winadm";

	public void updatePropertiesForViewComponent(
			java.lang.String componentID,
			List properties,
			List data,
			Map contextInfoMap,
			List connections,
			Environment env)
	{
		if( componentID.equals("TPR_RECLAMATION_TPS")) {
			// Walks backwards so that removing an element by index does not shift the elements
			// still to be checked.
			for (int i = properties.size() - 1; i > -1; i--) {
				ViewableProperty prop = (ViewableProperty) properties.get(i);
				// remove the raid level, enclosure and physical size
				// properties
				if (prop.getActualPropertyName().equalsIgnoreCase("RAID_LEVEL")
						|| prop.getActualPropertyName().equalsIgnoreCase(
						"ENCLOSURE")
						|| prop.getActualPropertyName().equalsIgnoreCase(
						"PHYSICAL_SIZE")) {
					properties.remove(i);
				}
			}
		}
	}


	/**
	 * Looks up the localized string for the given key.
	 * @param ID
	 * @return String
	 */
	private String getLocalizedString(java.lang.String ID, Environment env)
	{
		return I18NUtils.getLocalizedString(ID, env.getCurrentLocaleID());
	}


}
