/*
 * Declares an interface with no methods; implementers need supply nothing.
 */
package com.velreren.sdk.player;

public interface IOverlayAdFetcher {
}
