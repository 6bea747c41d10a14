/*
 * Read-only model of the initPayment response body, which PaymentApiImpl has Gson fill.
 */
package com.bralanor.pgpayment.model.cashfree;

import java.util.List;

/**
 * The payment server's answer to initPayment for Cashfree: the order, the checkout token and the
 * checkout parameters as name/value pairs.
 */
public class CFInitpayResponse {
    /**
     * There are no setters: Gson sets these fields by reflection, and a key missing from the JSON
     * leaves its field null.
     */
    private List<GatewaysBean> gateways;
    private String orderId;
    private String cfToken;

    public List<GatewaysBean> getGateways() {
        return gateways;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCfToken() {
        return cfToken;
    }

    /**
     * One checkout parameter as a name/value pair.
     */
    public static class GatewaysBean {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
