/*
 * Holder for one key/value line of product specs, plus a divider view; its constructor binds all
 * three views for the adapter to fill.
 */
package com.bridario.yaoota.ui.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SpecsItemViewHolder extends RecyclerView.ViewHolder {
    public TextView key;
    public TextView value;
    public View divider;

    public SpecsItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
