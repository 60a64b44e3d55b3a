package com.dorlezo.medicapp;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  /**
   * Both permission names start with the application id, com.dorlezo.beaumont_mcg.
   */
  public static final class permission {
    public static final String C2D_MESSAGE="com.dorlezo.beaumont_mcg.permission.C2D_MESSAGE";
    public static final String UA_DATA="com.dorlezo.beaumont_mcg.permission.UA_DATA";
  }
}
