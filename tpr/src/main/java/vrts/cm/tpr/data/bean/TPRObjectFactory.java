package vrts.cm.tpr.data.bean;

import java.util.List;
import java.util.Locale;

import vrts.cm.data.bean.factory.ObjectFactory;
import vrts.cm.tpr.data.query.TPRQueries;

/**
 * A stateless holder of static helpers over ObjectFactory.
 */
public class TPRObjectFactory
{
	/**
	 * This method creates a List of objects for the given
	 * Class using the query string passed in, by delegating
	 * to <code>ObjectFactory</code>.
	 * @param objectClass The class or interface specifying the object 
	 * to return.
	 * @param query The query string to get data for the objects.
	 * @param locale The locale to get object adhering to.
	 * @return A list of populated objects.
	 */
	public static <T> List<T> getObjects( Class<T> objectClass, String query, Locale locale  )
    {
    	return ObjectFactory.getInstance().getObjects( objectClass, query, locale );
    }
    
    /**
     * This method creates a single object of the given class type
     * for the given identifier. Only <code>Reclamation</code> and
     * <code>Run</code> are supported.
     * @param objectClass The class of object to create.
     * @param id The identifier to find the object to create.
     * @param locale The locale to restrict objects to.
     * @return An instance of the object represented by the given data
     * or null if no data or invalid arguments were passed.
     */
    public static <T> T getObject( Class<T> objectClass, String id, Locale locale )
    {
    	// A null class or null id returns null without building a query.
    	if ( objectClass == null || id == null )
    		return null;
    	
    	String query = null;
    	// Classes are compared by identity, so only Reclamation and Run themselves produce a
    	// query. Any other class, including a subclass, leaves query null and the method returns
    	// null.
    	if ( objectClass == Reclamation.class )
    		query = TPRQueries.getReclamation( id, locale );
    	else if ( objectClass == Run.class )
    		query = TPRQueries.getReclamationRun( id, locale );
    
    	if ( query != null )
    	{
    		List<T> objList = getObjects( objectClass, query, locale );
    		// Only the first row is used and any further rows are ignored. A null or empty list
    		// gives null.
    		if ( objList != null && objList.size() > 0 )
    			return objList.get( 0 );
    	}
    	
    
    	return null;
    }

}
