/*
 * Butter Knife binding for the footer's ProgressViewHolder: it sets progressBar from the required
 * progressBar id and throws if that view is missing.
 */
package com.bridario.yaoota.ui.adapters;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridario.yaoota.R;

public class AbstractRecyclerViewFooterAdapter$ProgressViewHolder_ViewBinding<T extends AbstractRecyclerViewFooterAdapter.ProgressViewHolder>  implements Unbinder {

    public AbstractRecyclerViewFooterAdapter$ProgressViewHolder_ViewBinding(T target, View source) {
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    /**
     * There is nothing to release, and progressBar keeps its reference after unbind.
     */
    @Override
    public void unbind() {
    }
}
