/*
 * Defines one custom permission name as a constant string.
 */
package com.norvonor.qingdaoforecast;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.marine.mweather.permission.JPUSH_MESSAGE";
  }
}
