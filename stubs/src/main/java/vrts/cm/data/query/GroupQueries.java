// Stand-in for the management server's class vrts.cm.data.query.GroupQueries: only the members the plug-ins call.

package vrts.cm.data.query;

import java.util.Locale;
import vrts.cm.common.SFMUserInfo;
import vrts.cm.data.bean.factory.ObjectFactory;
import vrts.cm.data.bean.appl.ApplicationGroup;

public class GroupQueries {
    static {
        ObjectFactory.setIdQuery(ApplicationGroup.class, "SELECT ID, NAME FROM " + vrts.db.pool.dom.DBManager.DATABASE_OWNER
                + "SF_VIEW_UI_APPLICATION_GROUP WHERE ID = ? AND LOCALE_ID = ?");
    }

    public static ApplicationGroup getGroupObject(String text, Locale locale) {
        return ObjectFactory.getInstance().getObject(ApplicationGroup.class, text, locale == null ? Locale.US : locale);
    }

    public static String getGroups(String text1, String text2, Locale locale, SFMUserInfo sfmUserInfo) {
        String where = text2 == null || text2.trim().isEmpty() ? "" : " AND (" + text2 + ")";
        if (sfmUserInfo != null && !sfmUserInfo.isDomainAdmin())
            where += " AND ID IN (" + vrts.cm.utils.QueryUtils.getStringListForVector(
                    sfmUserInfo.getAccessibleObjectIds("vrts_appl_grp")) + ")";
        return "SELECT ID, NAME, BE_TYPE, DESCRIPTION, DISPLAY_STATE FROM " + vrts.db.pool.dom.DBManager.DATABASE_OWNER + "SF_VIEW_UI_APPLICATION_GROUP WHERE LOCALE_ID = '"
                + (locale == null ? "en_US" : locale) + "'" + where + (text1 == null ? "" : text1);
    }
}
