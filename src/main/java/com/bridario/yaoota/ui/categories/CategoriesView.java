package com.bridario.yaoota.ui.categories;

import com.bridario.yaoota.ui.base.SelectionListener;
import com.bridario.yaoota.networking.models.Category;

import java.util.List;

/**
 * Screen contract for the categories list; loading and error states come from SelectionListener.
 */
public interface CategoriesView extends SelectionListener {
    /**
     * Show the given categories in the screen's list
     * @param categories the categories to show
     */
    void showCategories(List<Category> categories);

}
