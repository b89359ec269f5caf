/*
 * Wraps a URL string to look up single query parameters, returning the whole matching "name=value"
 * pair rather than just the value.
 */
package com.velreren.tvapi.util;

import java.net.MalformedURLException;
import java.net.URL;

public final class UrlParams {

    private URL url = null;

    private String[] params;

    private String originalUrl = "";

    public UrlParams(String url) {

        this.originalUrl = url;
        try {
            this.url = new URL(this.originalUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // With url null, getParam hands back the unparsed input string unchanged.
            this.url = null;
        }
    }

    public final String getParam(String param) {
        if (this.url != null) {
            String query = this.url.getQuery();
            if (query == null)
                return param + "=";
            this.params = query.split("&");
            String[] pairs;
            int j = (pairs = this.params).length;

            for (int i = 0; i < j; i++) {
                String pair;

                // The first pair whose name matches wins; for query "a=1&b=2", getParam("b")
                // returns "b=2", while getParam("c") falls through to "c=".
                if ((pair = pairs[i]).split("=")[0].equals(param))
                    return pair;

            }

            return param + "=";
        }

        return this.originalUrl;
    }
}
