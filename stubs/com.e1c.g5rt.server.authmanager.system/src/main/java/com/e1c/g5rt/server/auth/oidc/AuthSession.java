// Stand-in for the host server's module.
package com.e1c.g5rt.server.auth.oidc;

/** An open session and whose it is. */
public record AuthSession(String sessionId, UserIdentity identity) {
}
