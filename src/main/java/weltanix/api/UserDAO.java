/*
 * Gives the current user, or fails with DataAccessException.
 */
package weltanix.api;

import weltanix.domain.User;

public interface UserDAO {
    User current() throws DataAccessException;
}
