/*
 * Has the same shape as Category without a children list: a title, an id, and a pair of
 * density-specific icon URLs that Gson reads from icon_2x and icon_3x.
 */
package com.bridario.yaoota.networking.models;

import android.content.Context;
import android.util.DisplayMetrics;

import com.google.gson.annotations.SerializedName;

public class ChildCategory {
    @SerializedName("icon_2x")
    private String icon2x;
    @SerializedName("icon_3x")
    private String icon3x;
    private String title;
    private Integer id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon(Context context) {
        int densityDPI = context.getResources().getDisplayMetrics().densityDpi;
        // Screens above 320 dpi get icon3x, and screens at 320 dpi or below get icon2x. Either can
        // be null if that key was missing from the JSON.
        if (densityDPI > DisplayMetrics.DENSITY_MEDIUM*2)
            return icon3x;
        else
            return icon2x;
    }

    /**
     * Both the 2x and the 3x icon are replaced.
     */
    public void setIcon(String icon) {
        this.icon2x = icon;
        this.icon3x = icon;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
