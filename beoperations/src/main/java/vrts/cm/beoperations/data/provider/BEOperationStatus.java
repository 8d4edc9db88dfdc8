package vrts.cm.beoperations.data.provider;

import java.util.Locale;

/**
 * BE OperationStatus class
 *
 */
public class BEOperationStatus{

	private String message = null;
	public static final String NULL_MESSAGE = "null";
	
	/**
	 * Constructor
	 * @param message
	 */
	public BEOperationStatus(String message){
		// A null message is stored as the text "null", so getMessage never returns null.
		if(message!=null){
			this.message = message;
		}else{
			this.message = NULL_MESSAGE;
		}
	}
	/**
	 * Prefixes relative Image sources with /sm
	 * @param base_name
	 * @return
	 */
	public String encode(String base_name) {
		// Example: <img src="Image/a.png"> becomes <img src="/sm/Image/a.png">. The second replace
		// handles the single-quoted form.
		String FONT_IMAGE_SRC_MATCH = "src=\"Image";
		String FONT_IMAGE_REPLACE_STRING = "src=\"/sm/Image";
		base_name = base_name.replace(FONT_IMAGE_SRC_MATCH, FONT_IMAGE_REPLACE_STRING);
		FONT_IMAGE_SRC_MATCH = "src='Image";
		FONT_IMAGE_REPLACE_STRING = "src='/sm/Image";
		return base_name.replace(FONT_IMAGE_SRC_MATCH, FONT_IMAGE_REPLACE_STRING);
	}
	/**
	 * Return message 
	 * @param locale
	 * @return
	 */
	public String getMessage(Locale locale) {
		// The locale is not used, so every call returns the same text.
		return encode(message);
	}
	
	public String toString(){
		return getMessage(new Locale("en", "US"));
	}
}
