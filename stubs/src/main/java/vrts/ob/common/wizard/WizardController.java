// Stand-in for the management server's class vrts.ob.common.wizard.WizardController: a wizard's pages (id -> page
// class), first page, transitions (page id and the number its commit returns -> next page id), session data shared
// by its pages and handlers, and config data handed to each page's init. standin.Web drives it.
package vrts.ob.common.wizard;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class WizardController {
    private final Map<String, String> pages = new LinkedHashMap<String, String>();
    private final Map<String, String> transitions = new HashMap<String, String>();
    private final HashMap sessionData = new HashMap();
    private final HashMap configData = new HashMap();
    private String firstPage;

    public void addConfigData(HashMap data) {
        configData.putAll(data);
    }

    public HashMap getConfigData() {
        return configData;
    }

    public void addPage(String pageId, String pageClass) throws PageExistsException {
        if (pages.containsKey(pageId))
            throw new PageExistsException();
        pages.put(pageId, pageClass);
    }

    public String getPageClass(String pageId) {
        return pages.get(pageId);
    }

    public void addPageTransition(String fromPage, int result, String toPage) throws PageTransitionExists {
        if (transitions.containsKey(fromPage + "#" + result))
            throw new PageTransitionExists();
        transitions.put(fromPage + "#" + result, toPage);
    }

    /** The page that follows fromPage when its commit returned result; null when none does. */
    public String getNextPage(String fromPage, int result) {
        return transitions.get(fromPage + "#" + result);
    }

    public HashMap getSessionData() {
        return sessionData;
    }

    public void setFirstPage(String firstPage) throws PageExistsException {
        this.firstPage = firstPage;
    }

    public String getFirstPage() {
        return firstPage;
    }
}
