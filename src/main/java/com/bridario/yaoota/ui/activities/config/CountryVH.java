/*
 * Holds one country row's flag, check-mark and name views; ButterKnife.bind fills them through
 * CountryVH_ViewBinding.
 */
package com.bridario.yaoota.ui.activities.config;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

class CountryVH extends RecyclerView.ViewHolder {

    ImageView flag;
    ImageView check;
    TextView title;

    public CountryVH(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }
}
