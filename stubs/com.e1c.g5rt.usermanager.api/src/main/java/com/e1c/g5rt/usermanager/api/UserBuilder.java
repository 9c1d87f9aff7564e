// Stand-in for the host server's module.
package com.e1c.g5rt.usermanager.api;

/** Builds a user of a list, to be registered. */
public record UserBuilder(IUserList userList, String name) {

  public static UserBuilder create(IUserList userList, String name) {
    return new UserBuilder(userList, name);
  }

  public IUser build() {
    return new IUser(userList, name);
  }
}
