/*
 * Displays the child categories of one parent category as a three-column grid. The parent's id and
 * the toolbar title are read from the launching Intent. loadSubCategories requests the list from
 * the API. On success it hides the progress bar and shows the grid; on failure it puts a
 * connection, failure or server message over the grid's parent view. onConnected repeats the
 * request. The connectionHandled flag is raised before each request and cleared only on error, and
 * BaseActivity reads it.
 */
package com.bridario.yaoota.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bridario.yaoota.R;
import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.types.ToolbarType;
import com.bridario.yaoota.ViewConstants.LogTag;
import com.bridario.yaoota.networking.callback.ReportingCallback;
import com.bridario.yaoota.networking.models.ChildCategory;
import com.bridario.yaoota.networking.models.PagedResponse;
import com.bridario.yaoota.ui.adapters.SubCategoryAdapter;
import com.bridario.yaoota.ui.viewholders.SubCategoryViewHolder;

import java.util.ArrayList;

import retrofit2.Response;

public class SubCategoriesActivity extends BaseActivity {

    ProgressBar progressBar;
    RecyclerView recyclerView;

    /**
     * Backing list shared with the adapter; each successful load appends that response's results
     * to it.
     */
    ArrayList<ChildCategory> subCategories;
    int categoryId;
    private Context context = this;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sub_categories;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        setupToolbar(toolbar);

        Intent intent = getIntent();
        String tbTitle = intent.getStringExtra("toolbarTitle");
        // Falls back to 0 when the extra is missing, and 0 is then sent as the category id.
        categoryId = intent.getIntExtra("categoryID", 0);

        // Created before loadSubCategories runs, because onSuccess adds to it.
        subCategories = new ArrayList<>();

        toolbar.setTitle(tbTitle);
        setupToolbarNavigation();

        loadSubCategories();
    }

    @Override
    protected boolean hasNavigationDrawer() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        YaootaApplication.trackScreen(context.getResources().getString(R.string.screen_subcategory_list));
    }

    private void loadSubCategories() {
        // Marked before the request; only the error path resets it to false.
        connectionHandled = true;
        YaootaApplication.getApi().getService().listSubCategories(categoryId).enqueue(new ReportingCallback<PagedResponse<ChildCategory>>() {
            @Override
            public void onSuccess(Response<PagedResponse<ChildCategory>> response) {
                subCategories.addAll(response.body().getResults());
                // A new adapter is built over the shared list on every success and then attached
                // in place of any earlier one.
                RecyclerView.Adapter<SubCategoryViewHolder> adapter = new SubCategoryAdapter(currentActivity, subCategories);
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onHttpError(int errorCode) {
                Log.d(LogTag.tag(this), "FUUUUUUUU (" + errorCode + ")");
                // CONNECTION_ERROR and FAILURE get their own messages. Any other code shows the
                // server's message only when an error body was captured; otherwise nothing is
                // shown.
                if (errorCode == CONNECTION_ERROR) {
                    showConnectionMessage((ViewGroup) recyclerView.getParent());
                } else if (errorCode == FAILURE) {
                    showFailedMessage((ViewGroup) recyclerView.getParent());
                } else {
                    if (errorBody != null) {
                        showMessage((ViewGroup) recyclerView.getParent(), errorCode, errorBody, lastResponse.message());
                    }
                }
                connectionHandled = false;
            }
        });
    }

    @Override
    protected void onConnected() {
        loadSubCategories();
    }

    @Override
    public ToolbarType getToolbarType() {
        return ToolbarType.SEARCHABLE_TOOLBAR;
    }
}
