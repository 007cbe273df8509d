/*
 * Feeds a list of Category objects to a RecyclerView, one item per category showing its title and
 * an icon loaded through ImageUtils with a placeholder. The owning MainCategoriesFragment supplies
 * the activity for icon URLs and image loading. It grows the data by calling addCategories.
 */
package com.bridario.yaoota.ui.categories;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridario.yaoota.R;
import com.bridario.yaoota.networking.models.Category;
import com.bridario.yaoota.ui.viewholders.MainCategoryViewHolder;
import com.bridario.yaoota.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoriesAdapter extends RecyclerView.Adapter<MainCategoryViewHolder>{
    private List<Category> categories;
    private MainCategoriesFragment fragment;
    public CategoriesAdapter(MainCategoriesFragment fragment, List<Category> categories) {
        this.categories = categories;
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(MainCategoryViewHolder holder, int position) {
        String iconUrl = categories.get(position).getIcon(fragment.getActivity());
        holder.categoryName.setText(categories.get(position).getTitle());
        ImageUtils.loadImageWithPlaceholder(fragment.getActivity(), iconUrl, holder.categoryIcon);
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public MainCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_item_layout, parent, false);

        // The holder gets the same list object the adapter reads, so items later appended through
        // addCategories are visible to it too.
        return new MainCategoryViewHolder(fragment.getContext(), categories,v);
    }

    /**
     * Appends without removing duplicates. A null field is first replaced with an empty list so
     * addAll has a target.
     */
    public void addCategories(List<Category> categories) {
        if(this.categories == null) {
            this.categories = new ArrayList<>();
        }
        this.categories.addAll(categories);
    }
}
