package com.velreren.sdk.player.data;

/**
 * The video's VIP status.
 */
public enum VipState {
    UNKNOWN,
    NOT_VIP,
    VIP_VALID,
    VIP_INVALID;
}
