// Stand-in for the host server's module.
package com.e1c.g5rt.usermanager.api;

import com.e1c.g5rt.usermanager.api.IUserList.Capabilities;
import com.e1c.g5rt.usermanager.api.IUserList.Switch;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host's user manager, in memory: user lists and their users. It serves as its own list
 * locator, user manager and user locator.
 */
public final class IUserManagerFacade {

  private final Map<UUID, IUserList> userLists = new ConcurrentHashMap<>();
  private final List<IUser> users = new CopyOnWriteArrayList<>();

  /** Adds a user list, open to self-registration or not. */
  public IUserList addUserList(boolean selfRegistration) {
    var userList = new IUserList(UUID.randomUUID(), new Capabilities(new Switch(selfRegistration)));
    userLists.put(userList.id(), userList);
    return userList;
  }

  public IUserManagerFacade userListLocator() {
    return this;
  }

  public IUserManagerFacade userManager() {
    return this;
  }

  public IUserManagerFacade userLocator() {
    return this;
  }

  public Optional<IUserList> findById(UUID userListId) {
    return Optional.ofNullable(userLists.get(userListId));
  }

  /** Refuses a user whose name its list already holds. */
  public IUser registerUser(IUser user) {
    if (users.stream().anyMatch(other -> other.userList().equals(user.userList())
        && other.name().equals(user.name()))) {
      throw new UserManagerLocalizableException("User " + user.name() + " already exists");
    }
    users.add(user);
    return user;
  }

  /** Users are kept as the objects handed out, so their changes are stored already. */
  public void updateUser(IUser user) {
  }

  /** Looks for the local account login in the given lists only. */
  public Optional<IUser> findByLogin(String login, List<UUID> userListIds) {
    return users.stream()
        .filter(user -> userListIds.contains(user.userList().id()) && user.localAccount() != null
            && user.localAccount().login().equals(login))
        .findFirst();
  }
}
