// Stand-in for the host server's module.
package com.e1c.g5rt.usermanager.api;

import java.util.UUID;

/** A list of users and what it allows. */
public record IUserList(UUID id, Capabilities capabilities) {

  /** What a list allows. */
  public record Capabilities(Switch selfRegistration) {
  }

  /** A capability, on or off. */
  public record Switch(boolean isEnabled) {
  }
}
