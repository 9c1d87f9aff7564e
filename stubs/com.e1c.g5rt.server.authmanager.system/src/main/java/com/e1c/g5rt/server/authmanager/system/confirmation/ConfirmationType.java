// Stand-in for the host server's module.
package com.e1c.g5rt.server.authmanager.system.confirmation;

/** How a confirmation code is delivered. */
public enum ConfirmationType {
  TELEPHONE, EMAIL
}
