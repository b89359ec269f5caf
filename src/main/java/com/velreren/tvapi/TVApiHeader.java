/*
 * Collects request headers as "name:value" strings in insertion order. setHeader appends each
 * pair, and getHeaders hands back the list.
 */
package com.velreren.tvapi;

import java.util.ArrayList;
import java.util.List;

public class TVApiHeader {
	
	private List<String> headers = null;

	public TVApiHeader() {
		headers = new ArrayList<String>(5);
	}
	
	public void setHeader(String header, String value) {
		// Appends without checking, so setting the same name twice keeps two entries.
		headers.add(header + ":" + value);
	}
	
	public List<String> getHeaders() {
		// Returns the internal list itself, so changes the caller makes show up here.
		return headers;
	}
}
