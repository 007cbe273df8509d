/*
 * Holds a sub-category row's name and icon views and opens ListProductsActivity when the row is
 * tapped. The holder keeps the context and the child-category list it shares with the adapter. A
 * tap reads the child category at its adapter position and sends its title, its id as a string,
 * and browse mode as extras. If that list entry is null, the tap does nothing.
 */
package com.bridario.yaoota.ui.viewholders;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bridario.yaoota.types.BrowseMode;
import com.bridario.yaoota.networking.models.ChildCategory;
import com.bridario.yaoota.ui.activities.ListProductsActivity;

import java.util.List;

public class SubCategoryViewHolder extends RecyclerView.ViewHolder {
    /**
     * Together with categoryTitle, overwritten on every tap; each holds only the last tapped row's
     * value.
     */
    private String categoryId;
    private List<ChildCategory> childCategories;
    private String categoryTitle;
    private Context context;
    public TextView categoryName;
    public ImageView categoryIcon;

    public SubCategoryViewHolder(Context context, List<ChildCategory> childCategories, View itemView) {
        super(itemView);
        this.childCategories = childCategories;
        this.context = context;
        // Binds after the list and context are stored, which sets both public view fields.
        ButterKnife.bind(this,itemView);
    }

    void onClick(){
        // A tap during a list change has no position and is ignored; a null entry is skipped.
        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
        if(childCategories.get(getAdapterPosition()) != null) {
            // The id is turned into a String here, so the categoryID extra arrives as a String.
            // Category id 42, for example, is sent as "42".
            categoryId = String.valueOf(childCategories.get(getAdapterPosition()).getId());
            categoryTitle = childCategories.get(getAdapterPosition()).getTitle();
            Intent intent = new Intent(context, ListProductsActivity.class);
            // Marks the product list as opened by browsing, using BrowseMode.browse as the Caller
            // extra.
            intent.putExtra("Caller", BrowseMode.browse);
            intent.putExtra("toolbarTitle", categoryTitle);
            intent.putExtra("categoryID", categoryId);
            context.startActivity(intent);
        }
    }
}
