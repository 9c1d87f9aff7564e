// Stand-in for the host server's module.
package com.e1c.g5rt.app.manager.domain.application;

/** An application's settings. */
public record ApplicationSettings(Auth auth) {

  /** The application's auth client; the components are named as the host's getters. */
  public record Auth(String getClientId, String getClientSecret) {
  }
}
