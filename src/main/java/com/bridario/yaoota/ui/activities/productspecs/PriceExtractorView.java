/*
 * Callbacks through which the presenter shows a live price, an error or an out-of-stock state.
 */
package com.bridario.yaoota.ui.activities.productspecs;

public interface PriceExtractorView {
    void showPrice(double price, double extractionTime);

    void showError();

    void showOutOfStock();
}
