/*
 * Wraps the response's "android" object, which Gson maps into an AndroidVersionUpdater.
 */
package com.bridario.yaoota.networking.models;

import com.google.gson.annotations.SerializedName;

public class UpdateManager {

    @SerializedName("android")
    private AndroidVersionUpdater versionUpdater;


    public AndroidVersionUpdater getVersionUpdater() {
        return versionUpdater;
    }
}
