package vrts.cm.beoperations.data.provider;

/**
 * Validation Exception class
 *
 */
public class BEOperationValidationException extends Exception{
	private static final long serialVersionUID = 1L;

	private BEOrderValidator validator = null;
	/**
	 * Constructor 
	 * @param beOrderValidator
	 */
	public BEOperationValidationException(BEOrderValidator beOrderValidator) {
		validator = beOrderValidator;
	}

	/**
	 * Get Message
	 */
	@Override
	public String getMessage(){
		// Reports the validator's class name rather than its messages. The validator must be
		// non-null here.
		return validator.getClass().getName();
	}
	/**
	 * Return Validator object
	 * @return
	 */
	public BEOrderValidator getValidator(){
		return validator;
	}
	
}
