// Stand-in for the management server's class vrts.mgmt.shared.util.HTMLEncoder: names passed between pages may be
// encoded as character codes, each followed by the marker ("104_111_" is "ho"); other text is returned as it is.
package vrts.mgmt.shared.util;

public class HTMLEncoder {
    public static String decodeFromInt(String text, String marker) {
        if (text == null || marker == null || marker.isEmpty() || !text.endsWith(marker))
            return text;
        StringBuilder decoded = new StringBuilder();
        for (String code : text.split(java.util.regex.Pattern.quote(marker))) {
            if (!code.matches("[0-9]{1,6}"))
                return text;
            decoded.append((char) Integer.parseInt(code));
        }
        return decoded.toString();
    }
}
