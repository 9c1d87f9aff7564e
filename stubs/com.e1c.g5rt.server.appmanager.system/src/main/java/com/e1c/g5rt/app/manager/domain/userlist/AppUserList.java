// Stand-in for the host server's module.
package com.e1c.g5rt.app.manager.domain.userlist;

import java.util.UUID;

/** A user list that an application uses. */
public record AppUserList(UUID userListId) {
}
