/*
 * Holds timeouts and reference keys shared by the business-entity operations. Each timeout is
 * resolved once, when the class is initialised, from an environment variable, with a fallback
 * default. Every reference key is the prefix below joined to a fixed suffix.
 */
package vrts.cm.beoperations.util;

public class BEConstants {
	/**
	 * Each timeout reads the variable of its own name and keeps its default when it is unset.
	 */
	public static final long BE_START_STOP_TIMEOUT= getLongFromEnv("BE_START_STOP_TIMEOUT",7200000L);
	public static final long CLUSTER_RUNNING_TIMEOUT = getLongFromEnv("CLUSTER_RUNNING_TIMEOUT",600000L);
	public static final long MH_REPORT_START_TIMEOUT = getLongFromEnv("MH_REPORT_START_TIMEOUT",900000L);
	public static final long VM_START_STOP_TIMEOUT = getLongFromEnv("VM_START_STOP_TIMEOUT",900000L);
	
	/**
	 * Concatenation happens at class load, so REF_TASK_START_BE is
	 * "VOMBEOPADDONCURRENT$vom_task_start_be".
	 */
	private static final String BE_REF_PREPEND= "VOMBEOPADDONCURRENT$";

	public static final String REF_BE_ONLINE_ORDER_VERIFY= BE_REF_PREPEND+ "vom_ref_be_online_order_verify";
	public static final String REF_BE_SET_ONLINE_ORDER= BE_REF_PREPEND+ "vom_ref_be_set_online_order";
	public static final String REF_BE_VM_CONF_OPTION= BE_REF_PREPEND+ "vom_ref_be_vm_conf_option";
	public static final String REF_BE_CONFIG_SUMMARY= BE_REF_PREPEND+ "vom_ref_be_oper_config_summary";
	
	public static final String REF_TASK_START_BE = BE_REF_PREPEND+ "vom_task_start_be";
	public static final String REF_TASK_STOP_BE =BE_REF_PREPEND+  "vom_task_stop_be";

	public static final String REF_ADD_VC=BE_REF_PREPEND + "vom_task_add_virtual_center";
	public static final String REF_MODIFY_VC =BE_REF_PREPEND + "vom_task_modify_virtual_center";
	public static final String REF_DEL_VC =BE_REF_PREPEND + "vom_task_delete_virtual_center";
	public static final String REF_TEST_VC =BE_REF_PREPEND + "vom_task_test_vcenter_connection";
	public static final String REF_VC_OVERVIEW =BE_REF_PREPEND + "vom_view_vcenter_overview";
	
	/**
	 * Returns the variable parsed as a long, or the default when it is unset or unparseable. With
	 * BE_START_STOP_TIMEOUT="60000" the result is 60000. If the variable is unset, or set to text
	 * such as "abc", the NumberFormatException is caught, printed, and 7200000 is kept.
	 */
	private static long getLongFromEnv( String val, long defaultVal)
	{
		long returnVal=defaultVal;
		try
		{
			String getenv=System.getenv(val);
			if (getenv!=null)
			{
				returnVal=Long.parseLong(getenv);
				
			}
		} catch(Exception e)
		{
			e.printStackTrace();
			returnVal= defaultVal;
		}
		return returnVal;
		
	}
	
}
