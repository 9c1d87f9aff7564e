// Stand-in for the host server's module.
package com.e1c.g5rt.server.authmanager.system;

/** A refused sign-in; the message is shown to the user. */
public class AuthManagerException extends Exception {

  public AuthManagerException(String message) {
    super(message);
  }
}
