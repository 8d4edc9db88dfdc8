// Stand-in for the management server's class vrts.cm.data.query.EnclosureQueries: only the members the plug-ins call.

package vrts.cm.data.query;

import java.util.Locale;

public class EnclosureQueries {
    /** The LUNs of the host's LUN view in a locale, with a condition (may be empty) and an ORDER BY (may be empty). */
    static String lunQuery(String orderBy, String where, Locale locale) {
        return "SELECT " + vrts.cm.data.metadata.LUNMeta.getInstance().getColumnsForSQL() + " FROM " + vrts.db.pool.dom.DBManager.DATABASE_OWNER + "SF_VIEW_UI_LUN"
                + " WHERE SF_VIEW_UI_LUN.LOCALE_ID = '" + (locale == null ? "en_US" : locale) + "'"
                + (where == null || where.trim().isEmpty() ? "" : " AND (" + where + ")") + (orderBy == null ? "" : orderBy);
    }

    static String and(String a, String b) {
        return b == null || b.trim().isEmpty() ? a : a + " AND " + b;
    }

    public static String getEnclosures(Object object, String text, Locale locale) {
        return "SELECT ID, NAME, SERIAL, VENDOR, PRODUCT, TYPE FROM " + vrts.db.pool.dom.DBManager.DATABASE_OWNER + "SF_VIEW_ARRAY_SUBSYSTEM_R" + (text == null || text.trim().isEmpty() ? "" : " WHERE " + text)
                + (object == null ? "" : object);
    }

    public static String getLUNs(String text1, String text2, String text3, Locale locale) {
        return lunQuery(text1, text3, locale);
    }

    public static String getLUNsForEnclosure(String text1, String text2, String text3, Locale locale) {
        return lunQuery(text2, and("SF_VIEW_UI_LUN.SUBSYS_ID = '" + text1.replace("'", "''") + "'", text3), locale);
    }

    public static String getLUNsForGroup(String text1, String text2, String text3, Locale locale) {
        return lunQuery(text2, and("SF_VIEW_UI_LUN.ID IN (SELECT ID FROM " + vrts.db.pool.dom.DBManager.DATABASE_OWNER + "SF_VIEW_UI_APPL_DISK WHERE GROUP_ID = '" + text1.replace("'", "''") + "')", text3), locale);
    }
}
