/*
 * Lists twelve player brand constants; their ordinals follow declaration order.
 */
package com.velreren.sdk.player.constants;

public enum PlayerBrand
{
  ALIBABA, GALAXY, HiSense, HUAWEI, IQIYI, IQIYI_GALAXY, MI, PPS, SKYWORTH, TCL, HUOLE, SHIYUN;
}
