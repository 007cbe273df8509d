/*
 * Holds one home category row: its title, icon, more button, product strip and row spinner. The
 * constructor binds the views first, because the product strip must be set before it gets its
 * horizontal layout manager.
 */
package com.bridario.yaoota.ui.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

class HomeItemVH extends RecyclerView.ViewHolder {
    TextView catTitle;

    ImageView catImg;

    TextView moreButton;

    RecyclerView productList;

    ProgressBar progressBar;

    public HomeItemVH(View view, Context context) {
        super(view);
        ButterKnife.bind(this, view);
        productList.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));
        productList.setHasFixedSize(true);
    }
}
