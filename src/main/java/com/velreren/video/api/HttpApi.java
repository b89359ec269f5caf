package com.velreren.video.api;

/**
 * One API endpoint: builds its request URL and headers.
 */
public interface HttpApi extends UrlBuilder {
}
