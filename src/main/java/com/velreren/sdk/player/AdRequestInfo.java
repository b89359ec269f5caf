/*
 * Declares an empty class with no fields or methods.
 */
package com.velreren.sdk.player;

public class AdRequestInfo {
}
