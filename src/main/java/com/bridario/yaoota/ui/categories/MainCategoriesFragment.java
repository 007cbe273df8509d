/*
 * Shows categories in a three-column grid and drives it through CategoriesPresenterImpl.
 * setupViews installs an adapter over an empty list, then starts the load. The presenter calls
 * back onSelectionCleared for the loading state, showCategories to reveal the list and append
 * items, or onSelected with an error code to show an empty state in the list's parent. The list
 * and progress bar fields are filled by the view binding class.
 */
package com.bridario.yaoota.ui.categories;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bridario.yaoota.R;
import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.networking.callback.ReportingCallback;
import com.bridario.yaoota.ui.base.BaseFragment;
import com.bridario.yaoota.networking.models.Category;
import com.bridario.yaoota.ui.views.EmptyStateViews;

import java.util.ArrayList;
import java.util.List;

public class MainCategoriesFragment extends BaseFragment implements CategoriesView {

    RecyclerView list;
    ProgressBar progressBar;

    CategoriesAdapter adapter;
    private CategoriesPresenterImpl presenter;
    private GridLayoutManager layoutManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void setupViews(View v, Bundle savedInstanceState) {
        // The adapter starts empty because showCategories appends to it rather than replacing its
        // data.
        adapter = new CategoriesAdapter(this, new ArrayList<Category>());
        list.setAdapter(adapter);

        layoutManager = new GridLayoutManager(getActivity(), 3);
        list.setLayoutManager(layoutManager);

        presenter = new CategoriesPresenterImpl(this);
        presenter.loadCategories();
    }

    @Override
    public void onResume() {
        super.onResume();
        YaootaApplication.trackScreen(getActivity().getResources().getString(R.string.screen_categories));
    }

    @Override
    public void onSelectionCleared() {
        // Loading state: the spinner is visible and the list is hidden until showCategories makes
        // it visible again.
        progressBar.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
    }

    @Override
    public void onSelected(int error) {
        progressBar.setVisibility(View.GONE);
        // CONNECTION_ERROR gets the connection empty state; any other code is passed through to the
        // failedWithCode state so it can be displayed.
        if (error == ReportingCallback.CONNECTION_ERROR){
            EmptyStateViews.showEmptyState(getActivity(), (ViewGroup) this.list.getParent(), EmptyStateViews.EmptyStateType.connection, -1);
        } else {
            EmptyStateViews.showEmptyState(getActivity(), (ViewGroup) this.list.getParent(), EmptyStateViews.EmptyStateType.failedWithCode, error);
        }
    }

    @Override
    public void showCategories(List<Category> categories) {
        this.list.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // Each call appends, so a second successful load on the same adapter would list every
        // category twice.
        adapter.addCategories(categories);
    }
}
