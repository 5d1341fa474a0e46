/*
 * Holds the custom permission name as a constant that code can reference instead of repeating the
 * string.
 */
package com.dalbevel.DungeonSurvival;

public final class Manifest {
  
  public static final class permission {
    public static final String DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION = "com.dalbevel.DungeonSurvival.gp.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
  }
}
