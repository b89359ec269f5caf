/*
 * Names five player codec types; reordering them changes each constant's ordinal.
 */
package com.velreren.sdk.player.constants;

public enum PlayerCodecType
{
  ACC_By_MediaCodec, ACC_By_SDK, ACC_By_StageFright, Software, SystemPlayer;
}
