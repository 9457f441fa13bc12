/*
 * Stand-in for the QuickSDK channel SDK: an order to pay.
 */
package com.quicksdk.entity;

public class OrderInfo {
    private String mCpOrderID;
    private String mGoodsID;
    private String mGoodsName;
    private double mAmount;
    private int mCount;
    private String mExtrasParams;

    public void setCpOrderID(String cpOrderID) {
        mCpOrderID = cpOrderID;
    }

    public String getCpOrderID() {
        return mCpOrderID;
    }

    public void setGoodsID(String goodsID) {
        mGoodsID = goodsID;
    }

    public void setGoodsName(String goodsName) {
        mGoodsName = goodsName;
    }

    public void setAmount(double amount) {
        mAmount = amount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public void setExtrasParams(String extrasParams) {
        mExtrasParams = extrasParams;
    }

    public String getExtrasParams() {
        return mExtrasParams;
    }
}
