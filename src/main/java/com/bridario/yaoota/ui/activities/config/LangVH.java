/*
 * Holds one language row's name and check-mark views, filled by ButterKnife.bind through
 * LangVH_ViewBinding.
 */
package com.bridario.yaoota.ui.activities.config;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

class LangVH extends RecyclerView.ViewHolder {

    TextView title;
    ImageView check;

    public LangVH(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }
}
