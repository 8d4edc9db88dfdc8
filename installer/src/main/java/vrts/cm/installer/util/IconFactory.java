/*
 * Holds resource paths for small (16) and large (32) GIF images of templates, scans, signatures,
 * violations, errors and warnings, and builds the web URL through which the application's "/Image"
 * endpoint serves an icon.
 */
package vrts.cm.installer.util;

import javax.servlet.http.HttpServletRequest;
import javax.swing.ImageIcon;

public class IconFactory extends vrts.cm.utils.IconFactory {
	/**
	 * This path is relative, while every other path here is absolute from the resource root.
	 */
	public static final String FLEX_SCRIPT_SMALL =  "images/success.gif";
        
	
	public static final String TEMPLATE_BIG =  "/vrts/cm/pc/resource/images/template32.gif"; 
    public static final String TEMPLATE_SMALL =  "/vrts/cm/pc/resource/images/template16.gif";
    public static final String TEMPLATE_FOLDER_BIG =  "/vrts/cm/pc/resource/images/templates32.gif";
    public static final String TEMPLATE_FOLDER_SMALL =  "/vrts/cm/pc/resource/images/templates16.gif";

    public static final String SCAN_BIG =  "/vrts/cm/pc/resource/images/scan32.gif";
    public static final String SCAN_SMALL =  "/vrts/cm/pc/resource/images/scan16.gif";
    public static final String SCAN_PENDING_BIG =  "/vrts/cm/pc/resource/images/scanPending32.gif";
    public static final String SCAN_PENDING_SMALL =  "/vrts/cm/pc/resource/images/scanPending16.gif"; 
    public static final String SCAN_FOLDER_BIG =  "/vrts/cm/pc/resource/images/scans32.gif";
    public static final String SCAN_FOLDER_SMALL =  "/vrts/cm/pc/resource/images/scans16.gif";
    
    public static final String SIGNATURE_SMALL =  "/vrts/cm/pc/resource/images/signature16.gif"; 

	public static final String VIOLATION_SMALL =  "/vrts/cm/pc/resource/images/violation16.gif";
	public static final String ERROR_SMALL     =  "/vrts/cm/pc/resource/images/error16.gif";
 	public static final String WARNING_SMALL   =  "/vrts/cm/pc/resource/images/warning16.gif";
   
	/**
	 * Joins the request's context path, "/Image?img=" and the icon's toString() value; a context
	 * path of "/app" gives "/app/Image?img=" followed by that value. The value is appended as is,
	 * without URL encoding.
	 */
	public static String getImagePath(ImageIcon iconname,HttpServletRequest request) {
        return request.getContextPath()+"/Image?img="+iconname.toString();
    }
}
