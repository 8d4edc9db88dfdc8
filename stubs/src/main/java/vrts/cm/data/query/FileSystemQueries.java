// Stand-in for the management server's class vrts.cm.data.query.FileSystemQueries: only the members the plug-ins call.

package vrts.cm.data.query;

import java.util.Locale;

public class FileSystemQueries {
    public static String getFileSystems(String text1, String text2, Locale locale) {
        String where = text2 == null || text2.trim().isEmpty() ? ""
                : text2.trim().toUpperCase().startsWith("AND ") ? " " + text2 : " AND " + text2;
        return "SELECT ID, NAME, MOUNT_POINT, TYPE, HOST_NAME, FS_SIZE, FS_USED FROM " + vrts.db.pool.dom.DBManager.DATABASE_OWNER + "SF_VIEW_UI_FILESYSTEM WHERE LOCALE_ID = '"
                + (locale == null ? "en_US" : locale) + "'" + where + (text1 == null ? "" : text1);
    }
}
