/*
 * Stand-in for the NetEase UniSDK (com.netease.ntunisdk.base): an order that the stand-in SDK
 * checks, and the product list that the SDK's store fills.
 */
package com.netease.ntunisdk.base;

import java.util.Hashtable;

public class OrderInfo {
    public static class ProductInfo {
        public String productId;
        public String productName;
        public double productPrice;
    }

    private static final Hashtable<String, ProductInfo> productList = new Hashtable<>();

    private final String productId;
    String orderId;
    private int count;
    private String orderDesc;
    private String orderCurrency;
    private int orderStatus;

    public OrderInfo(String productId) {
        this.productId = productId;
    }

    public static Hashtable<String, ProductInfo> getProductList() {
        return productList;
    }

    public String getProductId() { return productId; }
    public String getOrderId() { return orderId; }
    public void setCount(int count) { this.count = count; }
    public void setOrderDesc(String orderDesc) { this.orderDesc = orderDesc; }
    public void setOrderCurrency(String orderCurrency) { this.orderCurrency = orderCurrency; }
    public int getOrderStatus() { return orderStatus; }
    /** Nothing in the stand-in marks an order paid: this setter is for a test's own call. */
    public void setOrderStatus(int orderStatus) { this.orderStatus = orderStatus; }
    /** The stand-in gives no reason with its answer. */
    public String getOrderErrReason() { return null; }

    @Override
    public String toString() {
        return "OrderInfo(" + productId + ", count " + count + ", currency " + orderCurrency + ", desc '" + orderDesc + "')";
    }
}
