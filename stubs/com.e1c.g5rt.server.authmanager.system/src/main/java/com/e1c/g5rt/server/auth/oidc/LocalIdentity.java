// Stand-in for the host server's module.
package com.e1c.g5rt.server.auth.oidc;

/** A local account's identity; its subject is the login, which is also its names. */
public record LocalIdentity(String providerId, String subject) implements UserIdentity {

  @Override
  public String name() {
    return subject;
  }

  @Override
  public String displayName() {
    return subject;
  }
}
