package vrts.cm.scripting.exec;

import java.util.Locale;

import vrts.cm.scripting.util.I18NUtils;

/**
 * Enum to represent Script execution status.
 *
 * [N]one - nothing is done on it
 * [R]unning
 * [F]ailed
 * [C]ompleted
 * [P]ending - operation is in currently in progress
 *
 */
public enum ScriptExecutionState {
	NONE("N"), RUNNING("R"), COMPLETED("C"), PENDING("P"), FAILED("F");

	String value = "N";

	ScriptExecutionState(String value) {
		this.value = value;
	}

	/**
	 * Null or any unrecognised code maps to NONE, so this never returns null. Codes are matched
	 * case-sensitively.
	 */
	public static ScriptExecutionState fromString(String value) {
		if (value == null)
			return NONE;

		if (value.equals("R"))
			return RUNNING;
		else if (value.equals("C"))
			return COMPLETED;
		else if (value.equals("F"))
			return FAILED;
		else if (value.equals("P"))
			return PENDING;
		else
			return NONE;
	}

	public String getValue() {
		return this.value;
	}

	/**
	 * returns the localized state name
	 */
	public String getLocalizedValue(Locale locale) {
		// The bundle key is built from the one-letter code, for example "ScriptExecutionState.R"
		// for RUNNING.
		return I18NUtils.getLocalizedString("ScriptExecutionState." + this.value, locale);
	}
}
