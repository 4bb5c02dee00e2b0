/*
 * Holds one reward as Gson reads it, and lets it pass between screens as a Parcelable.
 * writeToParcel and the Parcel constructor handle the seven fields in the same order, from id to
 * counter, so the object read back matches the one written. counter is the only field with a
 * setter, so a screen can store the device's new stamp count.
 */
package com.seltetix.create.app.v2.qr.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One loyalty (secret code) or QR reward: max_num stamps earn it, counter is how many this device
 * has collected, secret_code is what the entered or scanned code must match.
 */
public class QRItemDetail implements Parcelable {

    private String id;
    private String title;
    @SerializedName("promo_image")
    private String promoImage;
    @SerializedName("secret_code")
    private String secretCode;
    @SerializedName("max_num")
    private String maxNum;
    @SerializedName("reward_description")
    private String rewardDescription;
    /**
     * An int, while max_num stays a String, so the caller has to parse one to compare the two.
     */
    private int counter;

    /**
     * Reads must follow the write order in writeToParcel exactly; a new field has to go in the
     * same place in both.
     */
    protected QRItemDetail(Parcel in) {
        id = in.readString();
        title = in.readString();
        promoImage = in.readString();
        secretCode = in.readString();
        maxNum = in.readString();
        rewardDescription = in.readString();
        counter = in.readInt();
    }

    public static final Creator<QRItemDetail> CREATOR = new Creator<QRItemDetail>() {
        @Override
        public QRItemDetail createFromParcel(Parcel in) {
            return new QRItemDetail(in);
        }

        @Override
        public QRItemDetail[] newArray(int size) {
            return new QRItemDetail[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(promoImage);
        dest.writeString(secretCode);
        dest.writeString(maxNum);
        dest.writeString(rewardDescription);
        dest.writeInt(counter);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPromoImage() {
        return promoImage;
    }

    public String getSecretCode() {
        return secretCode;
    }

    public String getMaxNum() {
        return maxNum;
    }

    public String getRewardDescription() {
        return rewardDescription;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }
}
