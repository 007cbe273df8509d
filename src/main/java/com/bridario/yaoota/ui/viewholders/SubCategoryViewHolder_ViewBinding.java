/*
 * Attaches the name and icon views of a sub-category row to the holder and makes a tap on its card
 * call onClick. The card is used only as the click source and is not stored.
 */
package com.bridario.yaoota.ui.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bridario.yaoota.R;

public class SubCategoryViewHolder_ViewBinding<T extends SubCategoryViewHolder> implements Unbinder {
    public SubCategoryViewHolder_ViewBinding(final T holder, View source) {
        holder.categoryName = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'categoryName'", TextView.class);
        holder.categoryIcon =  Utils.findRequiredViewAsType(source, R.id.category_icon, "field 'categoryIcon'", ImageView.class);
        // The error text names only the method, because the card is not kept as a field.
        View viewSource = Utils.findRequiredView(source, R.id.category_card_view, "method 'onClick'");
        // The debouncing listener drops repeat taps until its flag is reset on the next
        // main-thread post.
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                holder.onClick();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
