/*
 * Declares an interface with no methods; implementers need supply nothing.
 */
package com.velreren.sdk.player.data;

public interface IVideo {
}
