/*
 * Names of push-related permissions, each built on the application ID "com.sanfengguanjia.oem"
 * found in BuildConfig rather than on the Java package name.
 */
package com.dalmeZo.oem;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.sanfengguanjia.oem.permission.C2D_MESSAGE";
    public static final String MESSAGE = "com.sanfengguanjia.oem.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.sanfengguanjia.oem.permission.MIPUSH_RECEIVE";
  }
}
