package com.bridario.yaoota.networking.models;

/**
 * The signed-in user's review count.
 */
public class Review {
    /**
     * Stays 0 when the reply omits the field.
     */
    private int count;

    public int getCount() {
        return count;
    }
}
