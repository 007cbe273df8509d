/*
 * Attaches a main-category row's card, name and icon views to the holder, and makes a tap on the
 * card call the holder's onClick. The card is looked up once and used both as the cardView field
 * and as the click source.
 */
package com.bridario.yaoota.ui.viewholders;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bridario.yaoota.R;

public class MainCategoryViewHolder_ViewBinding<T extends MainCategoryViewHolder> implements Unbinder {
    public MainCategoryViewHolder_ViewBinding(final T holder, View source) {
        // The error text names both the field and the method because this one view feeds both of
        // them.
        View viewSource = Utils.findRequiredView(source, R.id.category_card_view, "field 'cardView' and method 'onClick'");
        holder.cardView = Utils.castView(viewSource, R.id.category_card_view, "field 'cardView'", CardView.class);
        // Debouncing drops taps that come before the previous one has been released on the next
        // main-thread post, so a quick double tap does not launch two screens.
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                holder.onClick();
            }
        });
        holder.categoryName = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'categoryName'", TextView.class);
        holder.categoryIcon = Utils.findRequiredViewAsType(source, R.id.category_icon, "field 'categoryIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
