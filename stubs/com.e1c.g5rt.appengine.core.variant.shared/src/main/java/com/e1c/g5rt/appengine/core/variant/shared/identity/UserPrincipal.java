// Stand-in for the host server's module.
package com.e1c.g5rt.appengine.core.variant.shared.identity;

/** A signed-in user. */
public record UserPrincipal(UserId id, String name, String displayName) {
}
