// Stand-in for the host server's module.
package com.e1c.g5rt.utils.common;

/** Argument checks. */
public final class G5Preconditions {

  private G5Preconditions() {
  }

  /** Throws IllegalArgumentException when the argument is null. */
  public static void checkArgumentNotNull(Object argument) {
    if (argument == null) {
      throw new IllegalArgumentException("Argument must not be null");
    }
  }
}
