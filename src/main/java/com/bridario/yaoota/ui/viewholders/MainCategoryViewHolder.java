/*
 * Holds a category card's views and opens SubCategoriesActivity when the card is tapped. The
 * holder keeps the adapter's category list and the context passed in by the caller. On a tap it
 * reads the category at its current adapter position and passes that category's title and id as
 * extras. The binding class sets the views and the click listener during construction.
 */
package com.bridario.yaoota.ui.viewholders;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bridario.yaoota.networking.models.Category;
import com.bridario.yaoota.ui.activities.SubCategoriesActivity;

import java.util.List;

public class MainCategoryViewHolder extends RecyclerView.ViewHolder {
    /**
     * Shared with the adapter and indexed by adapter position, so it must match what the adapter
     * shows.
     */
    private List<Category> categories;
    private Context context;
    CardView cardView;
    public TextView categoryName;
    public ImageView categoryIcon;

    public MainCategoryViewHolder(Context context, List<Category> categories, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.categories = categories;
        this.context = context;
    }

    /**
     * A tap while the row is being removed or moved has no position and is ignored.
     */
    void onClick(){
        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
        Intent intent = new Intent(context, SubCategoriesActivity.class);
        // Title and id come from the same position, so the new screen's toolbar text always
        // matches the category id it receives.
        intent.putExtra("toolbarTitle",categories.get(getAdapterPosition()).getTitle());
        intent.putExtra("categoryID", categories.get(getAdapterPosition()).getId());
        context.startActivity(intent);
    }
}
