/*
 * Gives access to a secondary error code.
 */
package com.velreren.sdk.player.error;

/**
 * 部分错误需要根据二级错误码判断是否有效.
 *
 */
public  interface ISecondaryCodeError{
    public  String getSecondaryCode();
}
