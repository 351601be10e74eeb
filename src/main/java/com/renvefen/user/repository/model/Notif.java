/*
 * Holds a notification's JSON payload string and numeric type, can travel in a Parcel, and can
 * pull an order id out of the payload; nested classes hold the JSON key names and the type codes.
 */
package com.renvefen.user.repository.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Notif implements Parcelable {

    public String data;
    public int type;

    public Notif() {
    }

    /**
     * Reads fields in the order writeToParcel writes them, string then int; changing one side
     * alone corrupts the other field.
     */
    protected Notif(Parcel in) {
        data = in.readString();
        type = in.readInt();
    }

    public static final Creator<Notif> CREATOR = new Creator<Notif>() {
        @Override
        public Notif createFromParcel(Parcel in) {
            return new Notif(in);
        }

        @Override
        public Notif[] newArray(int size) {
            return new Notif[size];
        }
    };

    /**
     * Parses data as JSON and reads orderId, so a payload of {"orderId":42} yields 42; malformed
     * JSON or a missing or non-numeric orderId prints the exception and yields 0.
     */
    public int extractOrderId() {
        try {
            JSONObject jObj = new JSONObject(data);
            return jObj.getInt(Keys.ORDER_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(data);
        dest.writeInt(type);
    }


    public static class Keys {
        public static final String TYPE = "type";
        public static final String Data = "data";
        public static final String ORDER_ID = "orderId";
    }


    public static class Types {
        public static final int ORDER_CONFIRMED = 1;
        public static final int ORDER_ALLOCATED = 2;
        public static final int ORDER_LOADED = 3;
        public static final int ORDER_DELIVERED = 4;
        public static final int ORDER_ALLOCATION_CANCELLED = 5;
        public static final int ORDER_DELETED = 6;
    }

}
