/*
 * Supplies a data access context; creating one may fail with DataAccessException.
 */
package weltanix.api;

public interface DataAccessProvider {

	DataAccessContext getDataAccessContext() throws DataAccessException;

}
