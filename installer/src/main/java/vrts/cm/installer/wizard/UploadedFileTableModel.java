/*
 * Backs the installer wizard's upload table, keeping each uploaded file as a row in an
 * insertion-ordered map keyed by its unique row ID. Adding or removing a row rebuilds the parent's
 * data matrix from that map, newest file first, and then renders the table page. A new row first
 * shows a loader image, which updateRowWithRemoveImage later swaps for a remove icon. Every read
 * or change of the map happens while holding tableLock. getSelectedPlatforms turns the row IDs
 * into the platform list that InstallerWizardHandler sends to the server.
 */
package vrts.cm.installer.wizard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;
import javax.swing.ImageIcon;

import vrts.cm.installer.util.I18NUtils;
import vrts.cm.installer.util.InstallerConstants.PLATFORM_TYPES;
import vrts.cm.installer.util.OperationUtils;
import vrts.cm.utils.IconFactory;
import vrts.mgmt.shared.table.TableModelUtils;
import vrts.ob.web.core.Environment;
import vrts.ob.web.utils.TypeUtility;
import vrts.ob.web.utils.WebString;
import vrts.ob.web.view.GenericTableModelImpl;

public class UploadedFileTableModel extends GenericTableModelImpl {
	
	public static final String MY_TABLE_MODELS = "myTableModels";
	private static final String TABLE = "UploadTable";
	private String contextPath;
	private Locale locale;
	/**
	 * Guards tableMatrixMap and the parent's data matrix; getTableLock exposes it so callers can
	 * hold the same lock.
	 */
	private Object tableLock = new Object();
	/**
	 * Maps a row ID to that row's cells: file name, localized file type, platform HTML, status
	 * image HTML and row ID. Insertion order is kept, and the matrix rebuilds depend on it.
	 */
	private Map<String,ArrayList<Object>> tableMatrixMap;
	

	public UploadedFileTableModel(String tabTitle, String[] headers, List dataMatrix, PageContext context , String cPath , Environment env)
	{
		super(tabTitle, headers, dataMatrix);
		contextPath = cPath;
		locale = env.getCurrentLocaleID();
		tableMatrixMap = new LinkedHashMap<String, ArrayList<Object>>();
	}
	public static String generateTableID( String wizardID )
	{
		// For example, wizard ID w1 gives UploadTable_w1; InstallerWizardHandler uses the same
		// call to find this model in the session.
		return TABLE+"_"+wizardID;
	}
	
	public Object getTableLock()
	{
		return tableLock ;
	}
	
	public static String[] getHeadingColumns(Locale locale) {
		// Headings are localized on each call; the row ID kept as each row's fifth cell has no
		// heading.
		String[] headings = {  I18NUtils.getLocalizedString("COLUMN_FILENAME", locale), //always at 0 position
				I18NUtils.getLocalizedString("COLUMN_FILETYPE", locale),  //always at 1 st position
				I18NUtils.getLocalizedString("COLUMN_PLATFORM", locale) , " " }; // this is for remove icon

		return headings;
	}
	
	
	public String getFileName( String rowID )
	{
		List< Object> row = null;
		
		synchronized ( getTableLock() )
		{
			row = tableMatrixMap.get(rowID);
			return (String)row.get(0);
		}
		
	}

	/**
	 * @return OS List For Selected Platforms
	 */
	public String getSelectedPlatforms(){
		// Each row adds at most one platform: the first of Linux, SunOS, AIX, Windows and HP whose
		// text appears in the row ID and is not yet in the result. i holds the result's length, so
		// a comma is added only once the result is non-empty. For example, row IDs containing
		// Linux, Windows and Linux again give Linux,Windows.
		synchronized ( getTableLock() )
		{
			String selectedPlatforms = "";
			Set<String> keySet = tableMatrixMap.keySet();
			Iterator<String> iterator = keySet.iterator();
			int i = 0;
			while(iterator.hasNext()){
				String rowID = iterator.next();
				if(rowID.indexOf(PLATFORM_TYPES.Linux.toString())!=-1 && selectedPlatforms.indexOf(PLATFORM_TYPES.Linux.toString())<=-1){
					selectedPlatforms += ((i == 0) ? "" : ",") + PLATFORM_TYPES.Linux.toString();
				} else if(rowID.indexOf(PLATFORM_TYPES.SunOS.toString())!=-1 && selectedPlatforms.indexOf(PLATFORM_TYPES.SunOS.toString())<=-1){
					selectedPlatforms += ((i == 0) ? "" : ",") + PLATFORM_TYPES.SunOS.toString();
				} else if(rowID.indexOf(PLATFORM_TYPES.AIX.toString())!=-1 && selectedPlatforms.indexOf(PLATFORM_TYPES.AIX.toString())<=-1){
					selectedPlatforms += ((i == 0) ? "" : ",") + PLATFORM_TYPES.AIX.toString();
				} else if(rowID.indexOf(PLATFORM_TYPES.Windows.toString())!=-1 && selectedPlatforms.indexOf(PLATFORM_TYPES.Windows.toString())<=-1){
					selectedPlatforms += ((i == 0) ? "" : ",") + PLATFORM_TYPES.Windows.toString();
				} else if(rowID.indexOf(PLATFORM_TYPES.HP.toString())!=-1 && selectedPlatforms.indexOf(PLATFORM_TYPES.HP.toString())<=-1){
					selectedPlatforms += ((i == 0) ? "" : ",") + PLATFORM_TYPES.HP.toString();
				}
				i = selectedPlatforms.length();
			}
			return selectedPlatforms;
		}
	}
	
	public boolean addRowForUploadingFile(HttpServletRequest request, HttpServletResponse response)
	{
		String fileName = request.getParameter("filename");
		String fileType = request.getParameter("fileType");
		String platform = request.getParameter("platform");
		String uploadImageId = request.getParameter("uniqueRowID");		
		// The icon key is localized in English and the shown name in the user's locale;
		// CrossPlatform instead uses every platform name for both.
		String iconKeyPlatform = ( (!"CrossPlatform".equals(platform))?I18NUtils.getLocalizedString(platform, Locale.ENGLISH):getNamesForCrossPlatform());
		String dispPlatform = ( (!"CrossPlatform".equals(platform))?I18NUtils.getLocalizedString(platform, this.locale):getNamesForCrossPlatform());
		WebString wsPlatform = TypeUtility.getStringType(getPlatformIconString(iconKeyPlatform, dispPlatform));
		WebString imageString = TypeUtility.getStringType(getUploadingImageString(uploadImageId));
		String localizedFileType = getFileTypeString(fileType);
		// Cell order matters: cell 0 is read by getFileName and the duplicate check, and cell 3 is
		// replaced by updateRowWithRemoveImage.
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(fileName); list.add(localizedFileType);
		list.add(wsPlatform); 
		list.add(imageString);
		list.add(uploadImageId);
		
		synchronized ( getTableLock() )
		{
			List<List<Object>> matrix = new ArrayList<List<Object>>();
			for (Map.Entry<String,ArrayList<Object>>mapEntry : tableMatrixMap.entrySet()) {
				// A file is refused when a row with the same short file name already has a key
				// containing the row-ID prefix for this type and platform. The method then returns
				// false and leaves the table unchanged.
				if(OperationUtils.getShortFileName((String)mapEntry.getValue().get(0)).equals(OperationUtils.getShortFileName(fileName))
						&& mapEntry.getKey().indexOf(OperationUtils.getRowIdPreFix(fileType,platform))>=0){
					return false; // same file cannot be uploaded from two browser windows, or uploaded twice
				}
				List<Object> objectList = mapEntry.getValue();
				// The map is walked oldest first and each row is inserted at index 0, so the
				// matrix ends up newest first; for example, rows A and B plus new row C give C, B,
				// A.
				matrix.add(0, objectList); //Order/sequence  must be maintained for set Data Matrix method below
			}
			tableMatrixMap.put(uploadImageId, list);
			matrix.add(0,list); // new file goes to the first row of the table
			super.setDataMatrix(matrix);
			// The page is rendered while the lock is still held, right after the new matrix is
			// set.
			TableModelUtils.getTablePage(request, response, this);
		}
		return true;
	}

	/**
	 * @return Comma separated Platform names, used for Cross-Platform file uploads.
	 */
	private String getNamesForCrossPlatform(){
		// Joins every PLATFORM_TYPES value in declaration order with commas and no spaces, which
		// getPlatformIconString later splits apart.
		PLATFORM_TYPES[] vals = PLATFORM_TYPES.values();
		String names = "";
		for (int i = 0; i < vals.length; i++) {
			names+=((i==0)?"":",")+vals[i];
		}
		return names;
	}
	public void updateRowWithRemoveImage(HttpServletRequest request, HttpServletResponse response)
	{
		String resultMsg = request.getParameter("resultMsg");
		// resultMsg is split on _@@_ into at least four parts: part 1 is the file type, part 2 the
		// platform and part 3 the row key, while part 0 is not read. For example,
		// x_@@_T_@@_P_@@_r7 updates row r7.
		String[] results = resultMsg.split("_@@_");
		String fileType = results[1];
		String platform = results[2];
		String rowEntryKey = results[3];
		
		synchronized ( getTableLock() )
		{
			List<Object> row = tableMatrixMap.get(rowEntryKey);
			WebString removeImage = TypeUtility.getStringType(getRemoveImageString(fileType, platform, rowEntryKey));
			// Removing and then inserting at index 3 replaces the loader image in place, keeping
			// the row's other cells at their positions.
			row.remove(3);
			row.add(3, removeImage);// replace the uploading image at index 3 with the remove icon
			TableModelUtils.getTablePage(request, response, this);
		}
	}
	public void removeRowOfUploaedFile( HttpServletRequest request,HttpServletResponse response )
	{
		synchronized ( getTableLock() )
		{
			String rowEntryKey = request.getParameter("uniqueRowID");
			// Removing an unknown key leaves the map unchanged, but the matrix is still rebuilt
			// newest first and the page rendered.
			tableMatrixMap.remove(rowEntryKey);
			
			List<List<Object>> matrix = new ArrayList<List<Object>>();
			for (Map.Entry<String, ArrayList<Object>> mapEntry : tableMatrixMap.entrySet()) {
				List<Object> objectList = mapEntry.getValue();
				matrix.add(0, objectList); //Order/sequence  must be maintained for set Data Matrix method below
			}
			super.setDataMatrix(matrix);
			TableModelUtils.getTablePage(request, response, this);
		}
	}
	private String getFileTypeString(String fileType) {
		return I18NUtils.getLocalizedString(fileType, locale);
	}
	private String getRemoveImageString(String fileType, String platform,String uploadImageId)
	{
    	String loaderImageToolTip = I18NUtils.getLocalizedString("ICON_TOOLTIP_REMOVE", locale);
        String iconPath = IconFactory.getImagePath(this.contextPath, "distribution_mgr-remove_file.gif");
        WebString ws = TypeUtility.getImageType(iconPath, loaderImageToolTip, loaderImageToolTip, 16, 16);
        // The div uses the HTML-escaped row ID as its id. Its onclick passes the file type,
        // platform and row ID, each JavaScript-escaped and in double quotes, to
        // doAJAXRequestToRemoveFile.
        return "<div id='"+escapeHtml(uploadImageId)+"' onclick='doAJAXRequestToRemoveFile("+"\""+OperationUtils.escapeJs(fileType)+"\","+
        	"\""+OperationUtils.escapeJs(platform)+"\","+"\""+OperationUtils.escapeJs(uploadImageId)+"\""+")'>"+ws+"</div>";        
	}

	private static String escapeHtml(String value)
	{
		// String.valueOf turns null into the text "null". Each of the five listed characters
		// becomes an entity; for example, a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

    private String getUploadingImageString(String uploadImageId)
    {
    	String loaderImgPath =  IconFactory.getImagePath(this.contextPath,"loader.gif");
        String loaderImageToolTip = I18NUtils.getLocalizedString("ICON_TOOLTIP_UPLOADING", locale );
    	// The img id is the same row ID that the remove icon's div later uses as its id.
    	String uploadImage ="<IMG src='"+loaderImgPath+"' title='"+loaderImageToolTip+"' width='16' height='16'  border='0' align='absmiddle'" +
    			" id='"+escapeHtml(uploadImageId)+"'>";
    	return uploadImage;
    }
    private String getPlatformIconString(String iconKeyName, String displayString)
    {
    	// With no icon key, only the escaped display text is returned, or null if the display text
    	// is null too.
    	if(iconKeyName == null || iconKeyName.equalsIgnoreCase(""))
    		return displayString == null ? null : escapeHtml(displayString);
    	String tempString = null;
    	// Keys and names are split on commas and paired by index, so the display string needs at
    	// least as many names as there are keys.
    	String[] iconKeys = iconKeyName.split(",");
    	String[] displayNames = displayString.split(",");

        for(int i=0; i < iconKeys.length; i++)
		{
        	String iconKey = iconKeys[i];
        	String displayName = escapeHtml(displayNames[i]);
        	// Everything from the first ( onward is dropped from the icon key, so a key like
        	// Linux(x86) looks up Linux; the shown name keeps the full text.
        	if(iconKeys[i].indexOf("(") != -1 )
			{
				iconKey = iconKeys[i].substring(0, iconKeys[i].indexOf("("));
			}
    		if(tempString == null)
			{
    			tempString = getImageString(iconKey, this.contextPath) + " " + displayName;
			}
			else
			{
                // A line break comes before each even-numbered entry after the first, so entries
                // pair up per line; five entries A to E give A, B then C, D then E.
                if ( i > 1 && i%2 == 0 ) {
                    tempString = tempString + ",<br> " + getImageString(iconKey, this.contextPath) + " " + displayName;
                }
                else {
                    tempString = tempString + ", " + getImageString(iconKey, this.contextPath)+ " " + displayName;
                }
			}

		}
		return tempString;
    }

    private String getImageString(String imageKey, String contextPath)
	{

		// A key with no known icon gives an empty string, leaving just the name.
		String icon = IconFactory.getDeploymentIcon(contextPath, imageKey );
		if(icon != null)
		{
			return TypeUtility.getImageType(icon, 16,16,false).toString();
		}
		return "";
	}
}
