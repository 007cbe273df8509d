/*
 * Lists five named browsing modes, in a fixed declaration order.
 */
package com.bridario.yaoota.types;

public enum BrowseMode {
    browse,
    search,
    filter,
    similar,
    deals;
}
