/*
 * Finds the title TextView of a favourites separator row by id and stores it on the holder; Butter
 * Knife throws if the id is missing.
 */
package com.bridario.yaoota.ui.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridario.yaoota.R;

public class FavoriteSeparatorViewHolder_ViewBinding<T extends FavoriteSeparatorViewHolder> implements Unbinder {
    public FavoriteSeparatorViewHolder_ViewBinding(T holder, View source) {
        holder.separatorTitle = Utils.findRequiredViewAsType(source, R.id.fav_list_separator_title, "field 'separatorTitle'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
