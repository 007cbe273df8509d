/*
 * Marker interface for the categories presenter; it declares no methods.
 */
package com.bridario.yaoota.ui.categories;

public interface CategoriesPresenter {
}
