package com.bridario.yaoota.networking.models;

/**
 * A category or merchant that a search can be filtered by; checked marks the applied ones.
 */
public class FilterItem {
    /**
     * Package-private so FilterItem$$Parcelable can read and write the fields directly.
     */
    int id;
    String name;
    boolean checked;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
