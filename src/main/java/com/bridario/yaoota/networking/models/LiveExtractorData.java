/*
 * Carries a URL and a JSON body filled by Gson, plus the key name remote_url kept as a constant.
 */
package com.bridario.yaoota.networking.models;

import com.google.gson.JsonObject;

public class LiveExtractorData {
    String url;
    JsonObject body;
    public static final String REMOTE_URL = "remote_url";

    public JsonObject getBody() {
        return body;
    }

    public String getUrl() {
        return url;
    }
}
