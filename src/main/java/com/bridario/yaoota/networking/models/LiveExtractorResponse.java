/*
 * Holds one result parsed by Gson: price, extraction_time, stock_status and error. IN_STOCK and
 * OUT_OF_STOCK are the stock status strings that callers compare against.
 */
package com.bridario.yaoota.networking.models;

import com.google.gson.annotations.SerializedName;

public class LiveExtractorResponse {
    public static final String IN_STOCK = "IN_STOCK";
    public static final String OUT_OF_STOCK = "OUT_OF_STOCK";
    /**
     * Has no SerializedName, so Gson reads it from the JSON key price.
     */
    double price;
    @SerializedName("extraction_time") double extractionTime;
    @SerializedName("stock_status") String stockStatus;
    @SerializedName("error") String error;

    public String getError() {
        return error;
    }
    public double getExtractionTime() {
        return extractionTime;
    }

    public double getPrice() {
        return price;
    }

    public String getStockStatus() {
        return stockStatus;
    }
}
