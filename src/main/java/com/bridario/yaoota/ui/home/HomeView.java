/*
 * Callbacks a HomePresenter uses to hand categories, per-row products and product load failures to
 * the screen, on top of the selection listener methods.
 */
package com.bridario.yaoota.ui.home;

import android.view.View;

import com.bridario.yaoota.networking.models.Category;
import com.bridario.yaoota.networking.models.Product;
import com.bridario.yaoota.ui.base.SelectionListener;

import java.util.List;

public interface HomeView extends SelectionListener {
    void showCategories(List<Category> categories);
    void showProducts(List<Product> products, View view, HomeItemVH holder);
    void showRetrySnackbar();
}
