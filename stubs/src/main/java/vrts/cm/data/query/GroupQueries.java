// Stand-in for the management server's class vrts.cm.data.query.GroupQueries: only the members the plug-ins call.

package vrts.cm.data.query;

import java.util.Locale;
import vrts.cm.common.SFMUserInfo;
import vrts.cm.data.bean.appl.ApplicationGroup;

public class GroupQueries {
    public static ApplicationGroup getGroupObject(String text, Locale locale) {
        throw new UnsupportedOperationException("stand-in: GroupQueries.getGroupObject not written yet");
    }

    public static String getGroups(String text1, String text2, Locale locale, SFMUserInfo sfmUserInfo) {
        throw new UnsupportedOperationException("stand-in: GroupQueries.getGroups not written yet");
    }
}
