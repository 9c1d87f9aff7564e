// Stand-in for the host server's module.
package com.e1c.g5rt.appengine.authmanager.espi;

import com.e1c.g5rt.appengine.core.variant.shared.identity.UserPrincipal;

/** Outcome of a sign-in: the principal and session, or the failure's message. */
public record AuthResult(boolean succeeded, UserPrincipal principal, String sessionId,
    String message) {

  public static AuthResult success(UserPrincipal principal, String sessionId) {
    return new AuthResult(true, principal, sessionId, null);
  }

  public static AuthResult failure(String message) {
    return new AuthResult(false, null, null, message);
  }
}
