package com.bridario.yaoota.networking.models;

import com.google.gson.n;

/**
 * Payload for a live extraction: a target URL and a raw Gson JSON body.
 */
public class LiveExtractorData {
    String url;
    n body;
    public static final String REMOTE_URL = "remote_url";

    public n getBody() {
        return body;
    }

    public String getUrl() {
        return url;
    }
}
