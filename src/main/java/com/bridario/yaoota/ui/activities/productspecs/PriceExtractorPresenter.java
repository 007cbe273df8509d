/*
 * Asks the products service for a live price and reports the result to a PriceExtractorView.
 * fetchLivePrice checks its input and sends the request asynchronously. It then reads the entry
 * for the product's remote URL from the returned map and chooses showPrice, showOutOfStock or
 * showError from it.
 */
package com.bridario.yaoota.ui.activities.productspecs;

import com.bridario.yaoota.networking.callback.ReportingCallback;
import com.bridario.yaoota.networking.models.LiveExtractorData;
import com.bridario.yaoota.networking.models.LiveExtractorResponse;
import com.bridario.yaoota.networking.services.ProductsService;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.util.Map;

import retrofit2.Response;

public class PriceExtractorPresenter implements PriceExtractorContract {

    PriceExtractorView view;
    ProductsService productsService;

    public PriceExtractorPresenter(PriceExtractorView view, ProductsService productsService) {
        this.view = view;
        this.productsService = productsService;
    }

    /**
     * If data, its body or its URL is null, the view gets showError and no request is sent.
     */
    public void fetchLivePrice(final LiveExtractorData data) {
        if (data != null && data.getBody() != null && data.getUrl() != null) {
            // The body is serialized to JSON text and sent as the single string element of an
            // array, not as a nested object.
            JsonArray wrappedBody = new JsonArray();
            wrappedBody.add(new Gson().toJson(data.getBody()));
            productsService.getUpdatedPrice(data.getUrl(), wrappedBody).enqueue(
                    new ReportingCallback<Map<String, LiveExtractorResponse>>() {
                        @Override
                        public void onSuccess(Response<Map<String, LiveExtractorResponse>> response) {
                            // The response maps remote URLs to results, and the lookup key is the
                            // body's "remote_url" string. An empty body or a missing entry is
                            // treated as an error.
                            if (response.body() != null && response.body().get(data.getBody().get("remote_url").getAsString()) != null) {
                                final LiveExtractorResponse extractorResponse = response.body().get(data.getBody().get("remote_url").getAsString());
                                // An error field takes precedence over the stock status; IN_STOCK
                                // passes both the price and the extraction time to the view.
                                if (extractorResponse.getError() != null) {
                                    view.showError();
                                } else if (extractorResponse.getStockStatus().equals("IN_STOCK")) {
                                    view.showPrice(extractorResponse.getPrice(), extractorResponse.getExtractionTime());
                                } else if (extractorResponse.getStockStatus().equals("OUT_OF_STOCK")) {
                                    view.showOutOfStock();
                                }
                            } else {
                                view.showError();
                            }
                        }

                        @Override
                        public void onHttpError(int errorCode) {
                            view.showError();
                        }
                    }
            );
        } else {
            view.showError();
        }
    }


}
