/*
 * Finds the key text, value text and divider of a spec row by id and stores them on the holder. A
 * missing id makes Butter Knife throw.
 */
package com.bridario.yaoota.ui.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridario.yaoota.R;

public class SpecsItemViewHolder_ViewBinding<T extends SpecsItemViewHolder> implements Unbinder {
    public SpecsItemViewHolder_ViewBinding(T holder, View source) {
        holder.key = Utils.findRequiredViewAsType(source, R.id.product_specs_item_key, "field 'key'", TextView.class);
        holder.value = Utils.findRequiredViewAsType(source, R.id.product_specs_item_value, "field 'value'", TextView.class);
        // Stored as a plain View without a cast, so the divider can be any view type in the
        // layout.
        holder.divider = Utils.findRequiredView(source, R.id.list_item_divider, "field 'divider'");
    }

    @Override
    public void unbind() {
    }
}
