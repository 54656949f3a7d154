/*
 * Declares the package's custom permission name constant used for push messages.
 */
package com.zenravex.renrenlicaishi;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.zenravex.renrenlicaishi.permission.JPUSH_MESSAGE";
  }
}
