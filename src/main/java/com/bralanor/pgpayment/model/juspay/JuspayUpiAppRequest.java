/*
 * Mutable request object holding five string settings and a gateway list, each with a plain getter
 * and setter. Every field carries the Exposed marker and a JsonKey annotation whose value matches
 * the field name.
 */
package com.bralanor.pgpayment.model.juspay;

import serialization.Exposed;
import serialization.JsonKey;

import java.util.List;

public class JuspayUpiAppRequest {

    @Exposed
    @JsonKey("action")
    private String action;
    @Exposed
    @JsonKey("clientId")
    private String clientId;
    @Exposed
    @JsonKey("environment")
    private String environment;
    /**
     * Explicitly set to null, the same as the default, so the list stays null until setGateways
     * supplies one.
     */
    @Exposed
    @JsonKey("gateways")
    private List<String> gateways = null;
    @Exposed
    @JsonKey("merchantId")
    private String merchantId;
    @Exposed
    @JsonKey("upiGateway")
    private String upiGateway;

    public String getAction() {
        return action;
    }

    public String getClientId() {
        return clientId;
    }

    public String getEnvironment() {
        return environment;
    }

    public List<String> getGateways() {
        return gateways;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getUpiGateway() {
        return upiGateway;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show here.
     */
    public void setGateways(List<String> gateways) {
        this.gateways = gateways;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setUpiGateway(String upiGateway) {
        this.upiGateway = upiGateway;
    }

}
