// Stand-in for the host server's module.
package com.e1c.g5rt.appengine.authmanager.espi;

/** Outcome of an operation: success, or the failure's message. */
public record OperationResult(boolean succeeded, String message) {

  public static OperationResult success() {
    return new OperationResult(true, null);
  }

  public static OperationResult failure(String message) {
    return new OperationResult(false, message);
  }
}
