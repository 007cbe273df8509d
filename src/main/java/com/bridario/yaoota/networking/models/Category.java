/*
 * Describes a category with a title, an id, a list of ChildCategory entries and two icon URLs for
 * different screen densities. Gson fills the icon URLs from icon_2x and icon_3x.
 */
package com.bridario.yaoota.networking.models;

import android.content.Context;
import android.util.DisplayMetrics;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Category {
    @SerializedName("icon_2x")
    private String icon2x;
    @SerializedName("icon_3x")
    private String icon3x;
    private String title;
    private Integer id;
    private ArrayList<ChildCategory> children;

    /**
     * Only the title is set, so the id, the icons and the children stay null until their setters
     * are called.
     */
    public Category(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon(Context context) {
        int densityDPI = context.getResources().getDisplayMetrics().densityDpi;
        // DENSITY_MEDIUM is 160, so the cut-off is 320 dpi. A 480 dpi screen gets icon3x, and a
        // 320 dpi screen gets icon2x because the test is strictly greater.
        if (densityDPI > DisplayMetrics.DENSITY_MEDIUM*2)
            return icon3x;
        else
            return icon2x;
    }

    /**
     * Sets both the 2x and the 3x icon, so getIcon returns it on any screen.
     */
    public void setIcon(String icon) {
        this.icon2x = icon;
        this.icon3x = icon;
    }

    public ArrayList<ChildCategory> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<ChildCategory> children) {
        this.children = children;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
