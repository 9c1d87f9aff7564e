// Stand-in for the host server's module.
package com.e1c.annotations;

/** Marks a value that may be null. */
public @interface Nullable {
}
