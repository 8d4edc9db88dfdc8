/*
 * Checked exception that the dependency walk throws to stop as soon as it finds a cycle.
 */
package vrts.cm.beoperations.data.provider.validations;

class CycleException extends Exception {
	private static final long serialVersionUID = 1L;
	

}
