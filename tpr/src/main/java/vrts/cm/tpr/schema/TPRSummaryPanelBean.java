/*
 * Holds the property key names for a summary panel and a helper that looks up a localized string
 * for the environment's current locale.
 */
package vrts.cm.tpr.schema;

import vrts.cm.tpr.util.I18NUtils;
import vrts.ob.web.core.Environment;

public class TPRSummaryPanelBean {
    public final static String SUMMARY_PROPS = "SUMMARY_PROPS";
    public static final String SUMMARY_MIN_SHOW = "SUMMARY_MIN_SHOW";
    public static final String SUMMARY_ICON = "SUMMARY_ICON";
    public static final String SUMMARY_SMALL_ICON = "SUMMARY_SMALL_ICON";
    public static final String SUMMARY_OBJECT_NAME = "SUMMARY_OBJECT_NAME";

    protected static String getLocalizedString(String key, Environment env) {
        return I18NUtils.getLocalizedString(key, env.getCurrentLocaleID());
    }

}
