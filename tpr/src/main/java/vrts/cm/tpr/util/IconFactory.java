/*
 * Adds image paths for reclamation, run, thin pool, error and warning icons to the shared icon
 * factory, and turns an icon into a URL served by the application's Image handler.
 */
package vrts.cm.tpr.util;

import javax.servlet.http.HttpServletRequest;
import javax.swing.ImageIcon;

public class IconFactory extends vrts.cm.utils.IconFactory
{
	 public static final String RECLAMATION_BIG = "/images/rp32.gif";
     public static final String RECLAMATION_SMALL = "/images/rp16.gif";
    
     public static final String RUN_BIG = "/images/run32.gif";
     public static final String RUN_SMALL = "/images/run16.gif";
     
     public static final String TP_BIG = "/images/tp32.gif";
     public static final String TP_SMALL = "/images/tp16.gif";
    
     public static final String ERROR_SMALL = "/images/error16.gif";
     public static final String WARNING_SMALL = "/images/warning16.gif";
    
	 /**
	  * Prefixes the request's context path, so a context "/app" yields "/app/Image?img=" followed
	  * by the icon's toString value.
	  */
	 public static String getImagePath(ImageIcon iconname, HttpServletRequest request)
	 {
		return request.getContextPath() + "/Image?img=" + iconname.toString();
	 }
}
