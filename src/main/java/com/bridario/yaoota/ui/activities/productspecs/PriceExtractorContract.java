/*
 * Empty interface that PriceExtractorPresenter implements; it declares no methods.
 */
package com.bridario.yaoota.ui.activities.productspecs;

public interface PriceExtractorContract {

}
