package com.bridario.yaoota.networking.models;

/**
 * One search suggestion: type 0 is a recent search, 1 an autocomplete result.
 */
public class SuggestItem {
    private int type;
    private String text;

    /**
     * Any int is accepted; only 0 and 1 have a meaning.
     */
    public SuggestItem(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
