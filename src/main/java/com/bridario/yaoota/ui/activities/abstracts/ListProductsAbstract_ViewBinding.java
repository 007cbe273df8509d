/*
 * Binds the product list screen's views from the layout into ListProductsAbstract's public fields
 * and wires three clicks: the filter button calls goToFilter, the sort button calls
 * showSortDialog, and the view-type image calls changeViewType with the tapped view. The base
 * binding runs first through super. Every lookup is a required one, so a layout that lacks any of
 * these ids makes binding throw instead of leaving a field null. initViews uses these fields, so
 * binding has to come first.
 */
package com.bridario.yaoota.ui.activities.abstracts;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bridario.yaoota.R;
import com.bridario.yaoota.ui.activities.BaseActivity_ViewBinding;

public class ListProductsAbstract_ViewBinding<T extends ListProductsAbstract> extends BaseActivity_ViewBinding<T> {
    public ListProductsAbstract_ViewBinding(T target, View source) {
        super(target, source);

        target.productsRecyclerView = Utils.findRequiredViewAsType(source, R.id.category_products_recycler_view, "field 'productsRecyclerView'", RecyclerView.class);
        View view;
        // The looked-up view is kept in view so that its click listener can be set after the cast;
        // DebouncingOnClickListener collapses rapid repeat clicks into one call.
        target.filterButton = Utils.castView(view = Utils.findRequiredView(source, R.id.filter_button, "field 'filterButton' and method 'goToFilter'"), R.id.filter_button, "field 'filterButton'", RelativeLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goToFilter();
            }
        });
        target.filterIcon = Utils.findRequiredViewAsType(source, R.id.filterIcon, "field 'filterIcon'", ImageView.class);
        target.filterType = Utils.findRequiredViewAsType(source, R.id.filterType, "field 'filterType'", TextView.class);
        target.sortButton = Utils.castView(view = Utils.findRequiredView(source, R.id.sort_button, "field 'sortButton' and method 'showSortDialog'"), R.id.sort_button, "field 'sortButton'", RelativeLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showSortDialog();
            }
        });
        target.listViewType = Utils.castView(view = Utils.findRequiredView(source, R.id.viewType, "field 'listViewType' and method 'changeViewType'"), R.id.viewType, "field 'listViewType'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam turns the clicked View into an ImageView for changeViewType, which
                // sets the new icon on it.
                target.changeViewType(Utils.castParam(p0, "doClick", 0, "changeViewType", 0, ImageView.class));
            }
        });
        target.sortTypeText = Utils.findRequiredViewAsType(source, R.id.sortType, "field 'sortTypeText'", TextView.class);
        target.responseProgress = Utils.findRequiredViewAsType(source, R.id.product_response_progress, "field 'responseProgress'", ProgressBar.class);
        target.filterAndSortBar = Utils.findRequiredViewAsType(source, R.id.filter_sort_bar, "field 'filterAndSortBar'", LinearLayout.class);
    }
}
