/*
 * Unchecked error that carries a message and, optionally, the exception that caused it.
 */
package com.brinovo.android.backspin.assets.exception;

public class MissingUserTokenError extends Error {
  public MissingUserTokenError(String message) {
    super(message);
  }

  public MissingUserTokenError(String message, Exception e) {
    super(message, e);
  }
}
