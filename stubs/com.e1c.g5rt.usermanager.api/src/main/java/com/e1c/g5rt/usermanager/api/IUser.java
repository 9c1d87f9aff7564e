// Stand-in for the host server's module.
package com.e1c.g5rt.usermanager.api;

import java.util.UUID;

/** A user of one list, with an optional local account. */
public final class IUser {

  private final UUID id = UUID.randomUUID();
  private final IUserList userList;
  private final String name;
  private IUserLocalAccount localAccount;

  IUser(IUserList userList, String name) {
    this.userList = userList;
    this.name = name;
  }

  public UUID id() {
    return id;
  }

  public IUserList userList() {
    return userList;
  }

  public String name() {
    return name;
  }

  public IUserLocalAccount registerLocalAccount(String login) {
    localAccount = new IUserLocalAccount(login);
    return localAccount;
  }

  public IUserLocalAccount localAccount() {
    return localAccount;
  }
}
