/*
 * Carries the order's seven text fields from the game to PayActivity as the Intent extra
 * "pay_info". writeToParcel writes the fields in a fixed order, and the Parcel constructor reads
 * them back in that same order.
 */
package com.dalrilin.pay.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the game pays for; PayActivity posts it to the payment server to create the order.
 */
public class PayInfo implements Parcelable {
    public String title;
    public String orderId;
    public String goodsId;
    public String accountId;
    public String price;
    public String extension;
    public String sign;

    public PayInfo() {
    }

    /**
     * Reads must follow writeToParcel field by field. A field added to only one side, or in a
     * different position, shifts every later value into the wrong field.
     */
    protected PayInfo(Parcel in) {
        title = in.readString();
        orderId = in.readString();
        goodsId = in.readString();
        accountId = in.readString();
        price = in.readString();
        extension = in.readString();
        sign = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(orderId);
        dest.writeString(goodsId);
        dest.writeString(accountId);
        dest.writeString(price);
        dest.writeString(extension);
        dest.writeString(sign);
    }

    @Override
    public int describeContents() {
        // No file descriptors are in the parcel, so no flags are needed.
        return 0;
    }

    /**
     * Android looks up CREATOR by name to rebuild a PayInfo from the extra; newArray supports
     * parcelled arrays.
     */
    public static final Creator<PayInfo> CREATOR = new Creator<PayInfo>() {
        @Override
        public PayInfo createFromParcel(Parcel in) {
            return new PayInfo(in);
        }

        @Override
        public PayInfo[] newArray(int size) {
            return new PayInfo[size];
        }
    };
}
