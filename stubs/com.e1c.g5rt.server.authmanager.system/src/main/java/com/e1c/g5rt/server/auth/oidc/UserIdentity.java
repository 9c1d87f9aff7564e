// Stand-in for the host server's module.
package com.e1c.g5rt.server.auth.oidc;

/** A user as an identity provider knows them. */
public interface UserIdentity {

  String providerId();

  String subject();

  String name();

  String displayName();
}
