// Stand-in for the host server's module.
package com.e1c.g5rt.appengine.core.variant.shared.identity;

/** A user's subject within an identity provider. */
public record UserId(String providerId, String subject) {
}
