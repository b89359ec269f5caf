/*
 * Pairs a probe URL with a parser that turns the reply fetched from it into NetworkInfo.
 */
package com.velreren.tvapi.feedback;

public interface FeedbackStrategy {
    String getUrl();

    NetworkInfo parseResponse(String response);
}
