/*
 * Callback contract for a chosen position or a cleared selection.
 */
package com.bridario.yaoota.ui.base;

public interface SelectionListener {
    void onSelected(int position);

    void onSelectionCleared();

}
