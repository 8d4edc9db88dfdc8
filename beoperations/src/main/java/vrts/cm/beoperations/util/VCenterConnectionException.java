package vrts.cm.beoperations.util;

import java.util.Locale;

/**
 * A vCenter could not be reached or refused the login.
 */
public class VCenterConnectionException extends Exception {
	private static final long serialVersionUID = 1L;

	public VCenterConnectionException(Exception cause) {
		super(cause.getMessage(), cause);
	}

	public String getMessage(Locale locale) {
		return getMessage();
	}
}
