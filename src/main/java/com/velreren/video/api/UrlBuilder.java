/*
 * Builds a URL string from variable arguments and supplies a list of header strings.
 */
package com.velreren.video.api;

import java.util.List;

public interface UrlBuilder {
	String build(final String... args);
	List<String> header();
}
