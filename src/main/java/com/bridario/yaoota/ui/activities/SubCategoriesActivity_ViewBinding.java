/*
 * Links SubCategoriesActivity's grid and progress bar fields to their layout ids after the base
 * bindings. Both lookups are required, so a missing id fails the binding.
 */
package com.bridario.yaoota.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.bridario.yaoota.R;

public class SubCategoriesActivity_ViewBinding<T extends SubCategoriesActivity> extends BaseActivity_ViewBinding<T> {
    public SubCategoriesActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.sub_category_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.sub_category_progress, "field 'progressBar'", ProgressBar.class);
    }
}
