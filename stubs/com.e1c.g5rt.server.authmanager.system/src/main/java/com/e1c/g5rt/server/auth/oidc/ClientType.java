// Stand-in for the host server's module.
package com.e1c.g5rt.server.auth.oidc;

/** Kind of auth client. */
public enum ClientType {
  SYSTEM
}
