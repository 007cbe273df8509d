/*
 * Models a merchant as Gson reads it: id, name, description and url, booleans for accepted payment
 * methods, delivery options and extras, and strings for contact details, delivery fees, delivery
 * time and exchanges. Apart from plain accessors, getPaymentMap turns these values into localized
 * label/value pairs. It takes the labels from string resources and formats the fee through
 * PriceFormatter.
 */
package com.bridario.yaoota.networking.models;

import android.content.Context;
import android.support.v4.util.Pair;

import com.bridario.yaoota.R;
import com.bridario.yaoota.util.PriceFormatter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Merchant {

    /**
     * Fields without SerializedName are matched to JSON keys of the same name.
     */
    private int id;
    private String description;
    private String name;
    private String url;

    @SerializedName("payment_cod")
    private boolean paymentCash;
    @SerializedName("payment_card")
    private boolean paymentCard;
    @SerializedName("payment_bank_transfer")
    private boolean paymentBanktTansfer;
    @SerializedName("payment_epayment")
    private boolean paymentE;

    @SerializedName("delivery_same_day")
    private boolean deliverySameDay;
    @SerializedName("delivery_country_wide")
    private boolean deliveryCountryWide;

    @SerializedName("misc_wish_lists")
    private boolean miscWishList;
    @SerializedName("misc_warranty")
    private boolean miscWarranty;
    @SerializedName("misc_reviews")
    private boolean miscReviews;

    @SerializedName("contact_information")
    private String contactInformation;
    /**
     * Arrives as a string. getPaymentMap tries to read it as a number and falls back to the raw
     * text if it cannot.
     */
    @SerializedName("delivery_fees")
    private String deliveryFees;
    /**
     * getPaymentMap puts this value into the delivery_days resource format.
     */
    @SerializedName("delivery_time")
    private String deliveryTime;
    @SerializedName("is_active")
    private boolean isActive;
    @SerializedName("is_paying")
    private boolean isPaying;
    @SerializedName("misc_exchanges_and_refunds")
    private String miscExchangeRefund;

    public String getContactInformation() {
        return contactInformation;
    }

    public String getDeliveryFees() {
        return deliveryFees;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getMiscExchangeRefund() {
        return miscExchangeRefund;
    }

    public String getName() {
        return name;
    }
    /**
     * Builds rows in a fixed order: payment methods, then delivery fees, then delivery time. A row
     * is left out when it has nothing to show, so the list can be empty. For example, with cash
     * and card accepted, fees "15" and time "3", it returns three pairs. The first is the
     * payment-methods label with "<cash>, <credit>", the second is the fees label with 15 passed
     * through PriceFormatter, and the third is the time label with "3" placed into the
     * delivery_days format.
     */
    public List<Pair<String, String>> getPaymentMap(Context context) {
        List<Pair<String, String>> paymentMap = new ArrayList<>();

        // All labels are read from the Context's resources, so they follow the locale those
        // resources resolve to.
        String keyPaymentMethods = context.getResources().getString(R.string.payment_methods);
        String keyCash = context.getResources().getString(R.string.payment_cash);
        String keyCredit = context.getResources().getString(R.string.payment_credit);
        String keyE = context.getResources().getString(R.string.payment_e);
        String keyBank = context.getResources().getString(R.string.payment_bank);
        String keyDeliveryFees = context.getResources().getString(R.string.delivery_fees);
        String keyDeliveryTime = context.getResources().getString(R.string.delivery_time);
        String format = context.getResources().getString(R.string.delivery_days);

        ArrayList<String> pM = new ArrayList<>();

        // Methods are always listed in this order, whatever their order in the JSON: cash, card,
        // bank transfer, e-payment.
        if (isPaymentCash())
            pM.add(keyCash);
        if (isPaymentCard())
            pM.add(keyCredit);
        if (isPaymentBanktTansfer())
            pM.add(keyBank);
        if (isPaymentE())
            pM.add(keyE);

        StringBuilder builder = new StringBuilder("");
        // Puts ", " between items and nothing after the last one. One method gives just its label,
        // and three give "a, b, c".
        for (int i = 0; i < pM.size(); i++) {
            builder.append(pM.get(i));
            if (i < pM.size() - 1)
                builder.append(", ");
        }
        String comma = builder.toString();
        // With no accepted method the string stays empty, and the payment row is skipped rather
        // than shown blank.
        if (!comma.equals(""))
            paymentMap.add(new Pair<>(keyPaymentMethods, comma));
        // Null and empty fee strings both skip the fee row.
        if (getDeliveryFees() != null && !getDeliveryFees().equals("")) {
            String deliveryFees;
            try {
                // A numeric fee such as "12.5" is parsed and formatted as a price. Text that is
                // not a number throws NumberFormatException, and the original string is then shown
                // unchanged.
                deliveryFees = PriceFormatter.formatPrice(context, Double.parseDouble(getDeliveryFees()));
            } catch (NumberFormatException e) {
                deliveryFees = getDeliveryFees();
                e.printStackTrace();
            }
            paymentMap.add(new Pair<>(keyDeliveryFees, deliveryFees));
        }

        if (getDeliveryTime() != null && !getDeliveryTime().equals("")) {
            // The time is passed to String.format as a String, so the delivery_days pattern has to
            // take it with %s. A numeric conversion such as %d would throw.
            paymentMap.add(new Pair<>(keyDeliveryTime, String.format(format, getDeliveryTime())));
        }
        return paymentMap;
    }

    public String getUrl() {
        return url;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isDeliveryCountryWide() {
        return deliveryCountryWide;
    }

    public boolean isDeliverySameDay() {
        return deliverySameDay;
    }

    public boolean isMiscReviews() {
        return miscReviews;
    }

    public boolean isMiscWarranty() {
        return miscWarranty;
    }

    public boolean isMiscWishList() {
        return miscWishList;
    }

    public boolean isPaying() {
        return isPaying;
    }

    public boolean isPaymentBanktTansfer() {
        return paymentBanktTansfer;
    }

    public boolean isPaymentCard() {
        return paymentCard;
    }

    public boolean isPaymentCash() {
        return paymentCash;
    }

    public boolean isPaymentE() {
        return paymentE;
    }

    public void setContactInformation(String contactInformation) {
        this.contactInformation = contactInformation;
    }

    public void setDeliveryCountryWide(boolean deliveryCountryWide) {
        this.deliveryCountryWide = deliveryCountryWide;
    }

    public void setDeliveryFees(String deliveryFees) {
        this.deliveryFees = deliveryFees;
    }

    public void setDeliverySameDay(boolean deliverySameDay) {
        this.deliverySameDay = deliverySameDay;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public void setIsPaying(boolean isPaying) {
        this.isPaying = isPaying;
    }

    public void setMiscExchangeRefund(String miscExchangeRefund) {
        this.miscExchangeRefund = miscExchangeRefund;
    }

    public void setMiscReviews(boolean miscReviews) {
        this.miscReviews = miscReviews;
    }

    public void setMiscWarranty(boolean miscWarranty) {
        this.miscWarranty = miscWarranty;
    }

    public void setMiscWishList(boolean miscWishList) {
        this.miscWishList = miscWishList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaymentBanktTansfer(boolean paymentBanktTansfer) {
        this.paymentBanktTansfer = paymentBanktTansfer;
    }

    public void setPaymentCard(boolean paymentCard) {
        this.paymentCard = paymentCard;
    }

    public void setPaymentCash(boolean paymentCash) {
        this.paymentCash = paymentCash;
    }

    public void setPaymentE(boolean paymentE) {
        this.paymentE = paymentE;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
