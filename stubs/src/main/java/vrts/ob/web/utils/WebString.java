// Stand-in for the management server's class vrts.ob.web.utils.WebString: a piece of HTML (text, image or link) made
// by TypeUtility and put into a page or a table cell.
package vrts.ob.web.utils;

public class WebString {
    private final String html;
    private String imgTooltipText;

    public WebString(String html) {
        this.html = html;
    }

    /** The HTML within the console's schema and host context; the stand-in console has one context, so the same HTML. */
    public String toString(String schemaId, String hostContext, String host) {
        return toString();
    }

    public void setIMGTooltipText(String imgTooltipText) {
        this.imgTooltipText = imgTooltipText;
    }

    public String toString() {
        if (imgTooltipText != null && html.startsWith("<img "))
            return "<img title=\"" + TypeUtility.escape(imgTooltipText) + "\" " + html.substring(5);
        return html;
    }
}
