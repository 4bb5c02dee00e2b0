package com.seltetix.create.app.v2.checkin.model;

import com.google.gson.annotations.SerializedName;

/**
 * One check-in offer: the reward and its discount, the coupon image, how many check-ins earn it
 * and how many this device has made so far.
 */
public class CheckInDetailModel {

    /**
     * This id is sent as the offer id when checking in.
     */
    private String id;
    @SerializedName("discount_percentage")
    private String discountPercentage;
    /**
     * Text, shown beside the counter as sent.
     */
    @SerializedName("check_in_limit")
    private String checkInLimit;
    @SerializedName("discount_coupon_image")
    private String discountCouponImage;
    /**
     * Plain int that setCounter updates after a check-in; it stays 0 when the answer has no
     * counter.
     */
    private int counter;
    @SerializedName("reward_description")
    private String rewardDescription;

    public String getId() {
        return id;
    }

    public String getDiscountPercentage() {
        return discountPercentage;
    }

    public String getCheckInLimit() {
        return checkInLimit;
    }

    public String getDiscountCouponImage() {
        return discountCouponImage;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public String getRewardDescription() {
        return rewardDescription;
    }
}
