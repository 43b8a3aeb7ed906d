/*
 * Holds one XML resource identifier, assigned in the static initializer.
 */
package com.torvatix.file;

public final class R$xml {
  public static int mimetypes;

  private R$xml() {}

  static {
    mimetypes = 2132148226;
  }
}
