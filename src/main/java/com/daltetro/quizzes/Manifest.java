package com.daltetro.quizzes;

/**
 * Wrapper class for the AndroidManifest.xml
 */
public final class Manifest {

  /**
   * Permissions that are attribute to this application
   */
  public static final class permission {
    /**
     * Custom permission for cloud-to-device messages, prefixed with the app's package name.
     */
    public static final java.lang.String C2D_MESSAGE="com.daltetro.quizzes.permission.C2D_MESSAGE";
  }
}
