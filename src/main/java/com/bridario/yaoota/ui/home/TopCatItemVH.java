package com.bridario.yaoota.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class TopCatItemVH extends RecyclerView.ViewHolder {
    ImageView catImg;

    TextView catTitle;

    /**
     * Holds the given row view and binds its category image and title.
     */
    protected TopCatItemVH(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
