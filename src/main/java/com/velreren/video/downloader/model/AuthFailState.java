/*
 * Turns an ApiException into a download error type. Only the code "E000056", compared ignoring
 * case, changes the result: it gives ALBUM_DOWN_ADD for an ADD request and ALBUM_DOWN_START for a
 * START request. A null exception, any other code, or any other request type leaves
 * AUTH_FAIL_START.
 */
package com.velreren.video.downloader.model;

import com.velreren.video.api.ApiException;
import com.velreren.video.downloader.Constants;

public class AuthFailState {
	
	Constants.ErrorType state = Constants.ErrorType.AUTH_FAIL_START;
	
	public AuthFailState( ApiException ex, Constants.RequestType requestType) {
		if ( null != ex && "E000056".equalsIgnoreCase(ex.getCode())) {
			if ( Constants.RequestType.ADD == requestType) {
				state = Constants.ErrorType.ALBUM_DOWN_ADD;
			} else if ( Constants.RequestType.START == requestType) {
				state = Constants.ErrorType.ALBUM_DOWN_START;
			}
		}
	}
	
	public Constants.ErrorType getState() {
		return state;
	}
	
	
}
