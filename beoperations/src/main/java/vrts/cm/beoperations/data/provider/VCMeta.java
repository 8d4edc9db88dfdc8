package vrts.cm.beoperations.data.provider;

import java.util.Arrays;
import java.util.Collections;

import vrts.cm.data.metadata.IMetaData;
import vrts.cm.data.metadata.MetaData;
import vrts.cm.data.metadata.ObjectMeta;

/**
 * Meta Data for Virtual Center <br>
 */
public class VCMeta extends ObjectMeta {

	// the fields
	public static IMetaData NAME_FIELD = new MetaData(null, null,
			"VCENTER_DISPLAY_NAME", false);

	/**
	 * VCTableDataProvider matches columns to these objects with ==, so each field must stay the
	 * same instance.
	 */
	public static IMetaData ADDRESS_FIELD = new MetaData(null, null,
			"VCENTER_IPADDRESS", false);

	public static IMetaData USER_FIELD = new MetaData(null, null,
			"VCENTER_USER", false);

	private static VCMeta instance = null;

	/**
	 * Constructor <br>
	 * private so instantiated through {@linkplain #getInstance()}
	 */
	private VCMeta() {
	};

	/**
	 * Accessor to get an instance of this class <br>
	 * Any fields to be added to the metadata should be in the order that they
	 * are declared above.
	 * 
	 * @return instance
	 */
	public static synchronized VCMeta getInstance() {
		// lazy instantiation
		if (instance == null) {
			// initialize runs right after construction. Calling it again replaces the list with an
			// identical one.
			instance = new VCMeta();

			// Initialise meta data
			instance.initialize();
		}

		return instance;

	}

	/**
	 * Initialise the metadata <br>
	 */
	public void initialize() {
		IMetaData[] array = { NAME_FIELD, ADDRESS_FIELD, USER_FIELD };

		// Wrapped as unmodifiable so callers cannot add or reorder columns.
		metadata = Collections.unmodifiableList(Arrays.asList(array));
	}

}
