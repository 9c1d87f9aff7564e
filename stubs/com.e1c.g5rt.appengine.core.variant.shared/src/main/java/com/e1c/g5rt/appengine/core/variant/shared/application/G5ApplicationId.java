// Stand-in for the host server's module.
package com.e1c.g5rt.appengine.core.variant.shared.application;

import java.util.UUID;

/** Identifies an application. */
public record G5ApplicationId(UUID value) {
}
