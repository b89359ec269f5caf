/*
 * String keys naming four authorization outcomes: cancelled, unknown error, success and timed out.
 */
package com.velreren.sdk.player.data;

public class AuthTaskConstants {
	public static final String CANCELLED    = "auth_cancelled";
	public static final String ERROR_UNNKOWN= "auth_unknown_error";
	public static final String SUCCESS      = "auth_success";
	public static final String TIMEDOUT     = "auth_timedout";
	
}
