/*
 * Mutable holder for payment fields, each read and written through a plain getter and setter with
 * no checks or conversions. Unset fields keep Java defaults: null for the strings and the metadata
 * list, 0 for the ints, false for the two booleans. Only metadata carries a JsonKey annotation,
 * whose value is metadata.
 */
package com.bralanor.pgpayment.model;

import serialization.JsonKey;

import java.util.List;
import java.util.Map;

public class PaymentData {

    private String addCashSource;
    private String addCashSourceId;
    private String addCashToken;
    /**
     * Each list element is a map of string keys to string values; the list stays null until
     * setMetadata is called.
     */
    @JsonKey("metadata")
    private List<Map<String,String>> metadata;
    /**
     * Defaults to false and is read through isCard rather than a get-prefixed accessor.
     */
    private boolean card;
    /**
     * Amounts are plain ints, so they hold whole numbers only, and no range or sign check is made
     * when they are set.
     */
    private int amount;
    private int bonusAmount;
    private int depositType;
    private String gatewayName;
    /**
     * Stored as text rather than boolean, so callers supply and compare the string form
     * themselves.
     */
    private String isInstallment;
    private String isOffline;
    private String paymentOption;
    private String paymentType;
    private String processorBankCode;
    private String promotionCode;
    private int requestType;
    private int rewardStoreItemId;
    /**
     * The underscored names carry over into the accessor names, for example
     * getSelected_payment_psp, so the field name appears unchanged in both.
     */
    private String selected_payment_psp;
    private String selected_payment_vpa;
    private String ticketId;
    /**
     * Boolean flag read through isTknflg; defaults to false.
     */
    private boolean tknflg;
    private String upiApp;
    private String userAgent;
    private String vpaId;

    public String getAddCashSource() {
        return addCashSource;
    }

    public void setAddCashSource(String addCashSource) {
        this.addCashSource = addCashSource;
    }

    public String getAddCashSourceId() {
        return addCashSourceId;
    }

    public void setAddCashSourceId(String addCashSourceId) {
        this.addCashSourceId = addCashSourceId;
    }

    public String getAddCashToken() {
        return addCashToken;
    }

    public void setAddCashToken(String addCashToken) {
        this.addCashToken = addCashToken;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getBonusAmount() {
        return bonusAmount;
    }

    public void setBonusAmount(int bonusAmount) {
        this.bonusAmount = bonusAmount;
    }

    public int getDepositType() {
        return depositType;
    }

    public void setDepositType(int depositType) {
        this.depositType = depositType;
    }

    public String getGatewayName() {
        return gatewayName;
    }

    public void setGatewayName(String gatewayName) {
        this.gatewayName = gatewayName;
    }

    public String getIsInstallment() {
        return isInstallment;
    }

    public void setIsInstallment(String isInstallment) {
        this.isInstallment = isInstallment;
    }

    public String getIsOffline() {
        return isOffline;
    }

    public void setIsOffline(String isOffline) {
        this.isOffline = isOffline;
    }

    public String getPaymentOption() {
        return paymentOption;
    }

    public void setPaymentOption(String paymentOption) {
        this.paymentOption = paymentOption;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getProcessorBankCode() {
        return processorBankCode;
    }

    public void setProcessorBankCode(String processorBankCode) {
        this.processorBankCode = processorBankCode;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public int getRewardStoreItemId() {
        return rewardStoreItemId;
    }

    public void setRewardStoreItemId(int rewardStoreItemId) {
        this.rewardStoreItemId = rewardStoreItemId;
    }

    public String getSelected_payment_psp() {
        return selected_payment_psp;
    }

    public void setSelected_payment_psp(String selected_payment_psp) {
        this.selected_payment_psp = selected_payment_psp;
    }

    public String getSelected_payment_vpa() {
        return selected_payment_vpa;
    }

    public void setSelected_payment_vpa(String selected_payment_vpa) {
        this.selected_payment_vpa = selected_payment_vpa;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }


    public String getUpiApp() {
        return upiApp;
    }

    public void setUpiApp(String upiApp) {
        this.upiApp = upiApp;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setVpaId(String vpaId) {
        this.vpaId = vpaId;
    }

    public String getVpaId() {
        return vpaId;
    }

    /**
     * Returns the stored list reference, so changes a caller makes to it are visible through this
     * object.
     */
    public List<Map<String, String>> getMetadata() {
        return metadata;
    }

    /**
     * Keeps the passed reference without copying; passing null clears the metadata.
     */
    public void setMetadata(List<Map<String, String>> metadata) {
        this.metadata = metadata;
    }

    public boolean isCard() {
        return card;
    }

    public void setCard(boolean card) {
        this.card = card;
    }

    public boolean isTknflg() {
        return tknflg;
    }

    public void setTknflg(boolean tknflg) {
        this.tknflg = tknflg;
    }
}
