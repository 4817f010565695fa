// Stand-in for the in-app billing helper's Purchase: one owned item (state 0 purchased, 1 canceled, 2 refunded).
package com.bellatia.iabhelper.utils;

public class Purchase {
    private final String sku;
    private final int purchaseState;
    private final String token;

    public Purchase(String sku, int purchaseState, String token) {
        this.sku = sku;
        this.purchaseState = purchaseState;
        this.token = token;
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getToken() {
        return token;
    }

    public String getDeveloperPayload() {
        return "";
    }
}
