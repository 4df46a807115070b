/*
 * Holds the custom push-message permission name as a string constant.
 */
package com.melnevex.yyaj;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.melnevex.yyaj.permission.JPUSH_MESSAGE";
  }
}
