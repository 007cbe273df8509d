package com.bridario.yaoota.ui.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rey.material.widget.Button;

/**
 * Holds the views of one backend settings row; fields are filled by the matching view binding, not
 * by this class.
 */
public class BackendResourcesViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public EditText baseUrl;
    public EditText ssoUrl;
    public EditText appToken;
    public Button save;

    public BackendResourcesViewHolder(View itemView) {
        super(itemView);
    }
}
