/*
 * Holder for a header row in the favourites list; its constructor binds the single title view so
 * the adapter can set its text.
 */
package com.bridario.yaoota.ui.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class FavoriteSeparatorViewHolder extends RecyclerView.ViewHolder {
    public TextView separatorTitle;

    public FavoriteSeparatorViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
