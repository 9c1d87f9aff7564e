// Stand-in for the host server's module.
package com.e1c.g5rt.usermanager.api;

/** A user manager failure whose message is shown to the user. */
public class UserManagerLocalizableException extends RuntimeException {

  public UserManagerLocalizableException(String message) {
    super(message);
  }
}
