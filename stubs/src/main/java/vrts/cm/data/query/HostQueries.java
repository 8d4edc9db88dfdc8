// Stand-in for the management server's class vrts.cm.data.query.HostQueries: only the members the plug-ins call.

package vrts.cm.data.query;

import java.util.Locale;

public class HostQueries {
    public static String getHosts(String text1, String text2, Locale locale) {
        return "SELECT ID, NAME, PLATFORM FROM " + vrts.db.pool.dom.DBManager.DATABASE_OWNER + "SF_VIEW_UI_HOST WHERE LOCALE_ID = '" + (locale == null ? "en_US" : locale) + "'"
                + (text2 == null || text2.trim().isEmpty() ? "" : " AND (" + text2 + ")") + (text1 == null ? "" : text1);
    }
}
