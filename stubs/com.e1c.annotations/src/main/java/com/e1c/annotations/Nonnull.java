// Stand-in for the host server's module.
package com.e1c.annotations;

/** Marks a value that is never null. */
public @interface Nonnull {
}
