/*
 * Shows ChildCategory entries as RecyclerView rows with title and icon, inflating
 * category_item_layout for each holder. The same list goes to every SubCategoryViewHolder, so
 * adapter positions index the list the holders hold.
 */
package com.bridario.yaoota.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridario.yaoota.R;
import com.bridario.yaoota.util.ImageUtils;
import com.bridario.yaoota.networking.models.ChildCategory;
import com.bridario.yaoota.ui.viewholders.SubCategoryViewHolder;

import java.util.List;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryViewHolder> {
    /**
     * Held by reference; getItemCount and binding read it live.
     */
    List<ChildCategory> subCategories;
    private Context context;
    private Activity activity;

    public SubCategoryAdapter(Activity activity,List<ChildCategory> subCategories) {
        this.subCategories = subCategories;
        this.context = activity;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(SubCategoryViewHolder holder, int position) {
        holder.categoryName.setText(subCategories.get(position).getTitle());
        // The icon string needs a context to resolve, then loads through ImageUtils'
        // single-placeholder variant.
        String image = subCategories.get(position).getIcon(context);
        ImageUtils.loadImageWithPlaceholder(activity,image,holder.categoryIcon);
    }

    @Override
    public int getItemCount() {
        // Read live from the list, so RecyclerView must be notified after the list changes.
        return subCategories.size();
    }

    @Override
    public SubCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item_layout, parent, false);
        return new SubCategoryViewHolder(context,subCategories,view);
    }
}
