/*
 * Builds the home screen as a vertical stack of category rows, each with a horizontal product
 * strip. setupViews creates a HomePresenter and asks it for categories. showCategories inflates a
 * hidden row per category and asks the presenter for that row's products, and showProducts fills
 * and reveals the row. Tapping a product remembers its row and position and opens the detail
 * screen for a result; onActivityResult then removes or reprices that product in the row's list. A
 * failed category load shows an empty state, and a failed product load shows a retry snackbar.
 */
package com.bridario.yaoota.ui.home;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;

import com.bridario.yaoota.R;
import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.networking.callback.ReportingCallback;
import com.bridario.yaoota.networking.models.Category;
import com.bridario.yaoota.networking.models.Product;
import com.bridario.yaoota.types.BrowseMode;
import com.bridario.yaoota.ui.activities.BaseActivity;
import com.bridario.yaoota.ui.activities.ListProductsActivity;
import com.bridario.yaoota.ui.activities.MainCategoriesActivity;
import com.bridario.yaoota.ui.activities.SubCategoriesActivity;
import com.bridario.yaoota.ui.activities.productspecs.ProductSpecsActivity;
import com.bridario.yaoota.ui.base.BaseFragment;
import com.bridario.yaoota.ui.views.EmptyStateViews;

import java.util.List;

public class HomeFragment extends BaseFragment implements HomeView {
    private static final int SPAN_SMALL = 2;
    private static final int SPAN_LARGE = 3;
    /**
     * This request code is matched in onActivityResult; the two codes below are values of the
     * updateList extra, not result codes.
     */
    private static final int PRODUCT_SPEC_REQUEST = 1200;
    private static final int PRODUCT_DELETED = 97;
    private static final int PRODUCT_PRICE_UPDATED = 98;
    // 1: portrait grid, 2: landscape grid, 0: not set
    private int spanCount;
    private HomePresenter presenter;

    LinearLayout layout;

    NestedScrollView scrollView;

    ProgressBar progressBar;

    GridLayoutManager gridLayoutManager;

    /**
     * Row and position of the last tapped product, set in the click listener before the detail
     * screen opens and read when its result returns.
     */
    private HomeItemVH pendingHolder;
    private int pendingPosition;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data carries no update and skips even the super call; resultCode is
        // never checked, and the updateList extra alone picks the action.
        if (data == null)
            return;
        if (requestCode == PRODUCT_SPEC_REQUEST) {
            int index = data.getIntExtra("product index", -1);
            if (index != -1) {
                switch (data.getIntExtra("updateList", 0)) {
                    case PRODUCT_DELETED:
                        // Bails out when no product was tapped yet or the row has no adapter.
                        if (pendingHolder == null || pendingHolder.productList == null
                                || pendingHolder.productList.getAdapter() == null)
                            return;
                        List<Product> current = ((ProductAdapter)
                                pendingHolder.productList.getAdapter()).getProducts();
                        // The int overload of List.remove drops the element at that position, e.g.
                        // index 2 removes the third product; notifyDataSetChanged then rebinds
                        // every card, so their click positions shift too.
                        current.remove(data.getIntExtra("product index", -1));
                        ((ProductAdapter) pendingHolder.productList.getAdapter()).notifyDataSetChanged();
                        break;
                    case PRODUCT_PRICE_UPDATED:
                        // update list
                        if (pendingHolder == null || pendingHolder.productList == null
                                || pendingHolder.productList.getAdapter() == null)
                            return;
                        List<Product> products = ((ProductAdapter)
                                pendingHolder.productList.getAdapter()).getProducts();
                        if (products != null) {
                            // Uses the position stored at tap time, not the index returned in the
                            // extras.
                            products.get(pendingPosition).setPrice(data.getDoubleExtra("updatedPrice", 0));
                            // The drop arrives as a whole percentage and is stored as a fraction,
                            // e.g. 15 becomes 0.15; with the default 0 the adapter hides the drop
                            // badge.
                            products.get(pendingPosition).setPriceDropPercentage(data.getIntExtra("updatedPriceDrop", 0) / 100f);
                        }
                        ((ProductAdapter) pendingHolder.productList.getAdapter()).notifyDataSetChanged();
                        break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Without a recorded grid mode the layout manager is left untouched.
        if (spanCount == 0)
            return;
        // Switches between SPAN_SMALL and SPAN_LARGE columns only when the orientation differs
        // from the recorded mode, so a repeated event with the same orientation does nothing.
        switch (spanCount) {
            case 1:
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    gridLayoutManager.setSpanCount(SPAN_LARGE);
                    spanCount = 2;
                }
                break;
            case 2:
                if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    gridLayoutManager.setSpanCount(SPAN_SMALL);
                    spanCount = 1;
                }
                break;
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the per-category product loads still pending for this view's rows; the category
        // request is a plain Retrofit call and is not among them.
        presenter.dispose();
        // This cast requires the host to be MainCategoriesActivity; the toolbar logo shown in
        // onResume is hidden again when the view goes.
        BaseActivity activity = (MainCategoriesActivity) getActivity();
        if (activity != null && activity.toolbar.findViewById(R.id.toolbarLogo) != null) {
            activity.toolbar.findViewById(R.id.toolbarLogo).setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseActivity activity = (MainCategoriesActivity) getActivity();
        if (activity != null && activity.toolbar != null) {
            View view = activity.toolbar.findViewById(R.id.toolbarLogo);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
        YaootaApplication.trackScreen(getActivity().getResources().getString(R.string.screen_home));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void showCategories(List<Category> categories) {
        // A reply that arrives after the fragment lost its activity is dropped, since rows are
        // inflated through the activity.
        if (getActivity() != null) {
            // Rows of an earlier load are dropped, so a retry shows each category once.
            layout.removeAllViews();
            for (int i = 0; i < categories.size(); i++) {
                final View view = getActivity().getLayoutInflater().inflate(R.layout.item_home_cat, null);
                HomeItemVH holder = new HomeItemVH(view, getActivity());
                final Category category = categories.get(i);
                holder.catTitle.setText(category.getTitle());
                Glide.with(this)
                        .load(category.getIcon(getActivity()))
                        .into(holder.catImg);
                holder.catTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openSubCategories(category);
                    }
                });

                holder.moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openProductList(category);
                    }
                });

                // Each row stays hidden until showProducts receives its products, so a category
                // whose load fails never appears.
                view.setVisibility(View.GONE);
                layout.addView(view);
                // Sends one product request per category, each tied to its own row and holder.
                presenter.loadProducts(categories.get(i).getId(), view, holder);
            }
        }
    }

    @Override
    protected void setupViews(View rootView, Bundle savedInstanceState) {
        presenter = new HomePresenter(this);
        presenter.loadCategories();
    }

    private void openProductList(final Category cat) {
        Intent intent = new Intent(getActivity(), ListProductsActivity.class);
        intent.putExtra("Caller", BrowseMode.browse);
        intent.putExtra("toolbarTitle", cat.getTitle());
        // categoryID is sent as a String here, e.g. id 12 as "12", while openSubCategories sends
        // the Integer itself.
        intent.putExtra("categoryID", "" + cat.getId());
        getActivity().startActivity(intent);
    }

    @Override
    public void onSelectionCleared() {
        // Shows the screen-wide spinner and hides all category rows.
        progressBar.setVisibility(View.VISIBLE);
        layout.setVisibility(View.GONE);
    }

    @Override
    public void onSelected(int errorCode) {
        // The presenter calls this when the category request fails; the empty state is added to
        // the scroll view's parent.
        progressBar.setVisibility(View.GONE);
        // CONNECTION_ERROR selects the connection empty state; any other value is shown as a failure
        // with that code.
        if (errorCode == ReportingCallback.CONNECTION_ERROR)
            EmptyStateViews.showEmptyState(getActivity(),
                    (ViewGroup) scrollView.getParent(), EmptyStateViews.EmptyStateType.connection, -1);
        else
            EmptyStateViews.showEmptyState(getActivity(), (ViewGroup) scrollView.getParent(),
                    EmptyStateViews.EmptyStateType.failedWithCode, errorCode);
    }

    private void openSubCategories(final Category cat) {
        Intent intent = new Intent(getActivity(), SubCategoriesActivity.class);
        intent.putExtra("toolbarTitle", cat.getTitle());
        intent.putExtra("categoryID", cat.getId());
        startActivity(intent);
    }

    @Override
    public void showProducts(List<Product> products, View view, final HomeItemVH holder) {
        ProductAdapter adapter = new ProductAdapter(this, products, new ProductAdapter.
                ProductClickListener() {

            @Override
            public void onProductClick(Product product, int position) {
                // These are recorded so onActivityResult can find which row's list to change.
                HomeFragment.this.pendingHolder = holder;
                HomeFragment.this.pendingPosition = position;
                Intent intent = new Intent(getActivity(), ProductSpecsActivity.class);
                intent.putExtra("product id", product.getId());
                intent.putExtra("product index", position);
                // The detail screen hands this index back in the product index extra that
                // onActivityResult reads.
                startActivityForResult(intent, PRODUCT_SPEC_REQUEST);
                YaootaApplication.trackEvent(getActivity().getResources().
                        getString(R.string.event_category_product),
                        getActivity().getResources().getString(R.string.event_action_view),
                        product.getUrl());
            }
        });
        holder.productList.setAdapter(adapter);
        holder.progressBar.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        // The first row to arrive hides the screen-wide spinner and shows the row container; later
        // rows repeat this with no further change.
        progressBar.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRetrySnackbar() {
        // The snackbar stays on screen until acted on or dismissed; one appears for every failed
        // product request.
        Snackbar snackbar = Snackbar.make(layout, R.string.error_some_requests_failed, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.positive_action_retry, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry loads all categories again, and showCategories replaces the old rows.
                presenter.loadCategories();
            }
        });
        snackbar.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }
}
