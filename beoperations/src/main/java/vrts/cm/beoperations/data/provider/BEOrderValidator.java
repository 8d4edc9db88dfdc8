package vrts.cm.beoperations.data.provider;

import java.util.List;
import java.util.Locale;

/**
 * BE Order Validation interface
 *
 */
public interface BEOrderValidator {

	/**
	 * Check if validation method is valid for new ordering
	 * @return
	 */
	public boolean isValid();
	/**
	 * Return list of messages
	 * @param locale
	 * @return
	 */
	public List<String> getMessages(Locale locale);
}
