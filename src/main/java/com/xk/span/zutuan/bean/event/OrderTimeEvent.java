/*
 * Holds an order time filter, either one time string or a start and end pair, plus a phone, and
 * travels between Android components as a Parcelable.
 */
package com.xk.span.zutuan.bean.event;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderTimeEvent implements Parcelable {
    public String time;
    public String phone;
    public String startTime;
    public String endTime;

    /**
     * Start and end are set to empty strings, not null; phone stays null.
     */
    public OrderTimeEvent(String time) {
        this.time = time;
        this.startTime = "";
        this.endTime = "";
    }

    public OrderTimeEvent(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.time = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor: time, startTime, endTime, phone;
        // reordering either side shifts values into the wrong fields.
        dest.writeString(this.time);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.phone);
    }

    protected OrderTimeEvent(Parcel in) {
        this.time = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.phone = in.readString();
    }

    public static final Parcelable.Creator<OrderTimeEvent> CREATOR = new Parcelable.Creator<OrderTimeEvent>() {
        @Override
        public OrderTimeEvent createFromParcel(Parcel source) {
            return new OrderTimeEvent(source);
        }

        @Override
        public OrderTimeEvent[] newArray(int size) {
            return new OrderTimeEvent[size];
        }
    };
}
