/*
 * Two bit flags, 1 and 2, are distinct powers of two, so they can be OR-ed into one mask.
 */
package com.velreren.sdk.player.constants;

public class FeatureConstants
{
  public static final int FLAG_PLAYER = 1;
  public static final int FLAG_SDK = 2;
}
