package com.bridario.yaoota.ui.home;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

public class TopCatItemVH extends RecyclerView.ViewHolder {
    ImageView catImg;

    TextView catTitle;

    /**
     * Passes a null view to the superclass, which RecyclerView.ViewHolder rejects with an
     * exception.
     */
    protected TopCatItemVH() {
        super(null);
    }
}
