/*
 * Loads categories for a CategoriesView. It first switches the view to its loading state, then
 * requests the category list asynchronously. The results of the paged response go to
 * showCategories, or the HTTP error code goes to onSelected.
 */
package com.bridario.yaoota.ui.categories;

import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.networking.callback.ReportingCallback;
import com.bridario.yaoota.networking.models.Category;
import com.bridario.yaoota.networking.models.PagedResponse;

import retrofit2.Response;

public class CategoriesPresenterImpl implements CategoriesPresenter{
    CategoriesView view;

    public CategoriesPresenterImpl(CategoriesView view) {
        this.view = view;
    }

    public void loadCategories() {
        // Runs before enqueue so the loading state is set before any reply can arrive.
        view.onSelectionCleared();
        YaootaApplication.getApi().getService().listCategories().enqueue(new ReportingCallback<PagedResponse<Category>>() {
            @Override
            public void onSuccess(Response<PagedResponse<Category>> response) {
                view.showCategories(response.body().getResults());
            }
            @Override
            public void onHttpError(int errorCode) {
                view.onSelected(errorCode);
            }
        });
    }
}
