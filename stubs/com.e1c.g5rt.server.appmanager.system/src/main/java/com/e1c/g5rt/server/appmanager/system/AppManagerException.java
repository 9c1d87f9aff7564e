// Stand-in for the host server's module.
package com.e1c.g5rt.server.appmanager.system;

/** An application manager failure; the message is shown to the user. */
public class AppManagerException extends RuntimeException {

  public AppManagerException(String message) {
    super(message);
  }
}
