/*
 * Wraps a login reply: a message plus a Data object that bundles the customer, token and user
 * models with its own message. Its parcel code writes the BaseResponse part first through
 * super.writeToParcel and reads it first through super(in), so the subclass fields follow the base
 * fields in the parcel. Data parcels its three nested models with writeParcelable and reads each
 * one with that model's class loader.
 */
package com.valrevia.apps.model.api;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginResponse extends BaseResponse implements Parcelable {

    public static class Data implements Parcelable {

        /**
         * Private with getters only; no setter or public constructor exists, so values come from
         * parsing or from the Parcel constructor.
         */
        private CustomerModel customer;
        private String message;
        private TokenModel token;
        private UserModel user;

        public CustomerModel getCustomer() {
            return customer;
        }

        public String getMessage() {
            return message;
        }

        public TokenModel getToken() {
            return token;
        }

        public UserModel getUser() {
            return user;
        }

        @Override
        public int describeContents() {

            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {

            // The order customer, message, token, user must match the reads in the Data
            // constructor. writeParcelable records each model's class name, and a null model is
            // written as a null marker.
            parcel.writeParcelable(this.customer, 0);
            parcel.writeString(this.message);
            parcel.writeParcelable(this.token, 0);
            parcel.writeParcelable(this.user, 0);
        }

        protected Data(Parcel in) {
            this.customer = in.readParcelable(CustomerModel.class.getClassLoader());
            this.message = in.readString();
            this.token = in.readParcelable(TokenModel.class.getClassLoader());
            this.user = in.readParcelable(UserModel.class.getClassLoader());
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        /**
         * Instance accessor for the static CREATOR; every call returns the same shared object.
         */
        public Creator<Data> getCREATOR() {
            return CREATOR;
        }
    }

    private String message;
    private Data data;

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // Base fields go first and super(in) reads them first, so this call must stay ahead of the
        // message and data writes.
        super.writeToParcel(parcel, i);

        parcel.writeString(this.message);
        parcel.writeParcelable(this.data, i);
    }

    protected LoginResponse(Parcel in) {

        super(in);

        this.message = in.readString();
        // Passing Data's class loader lets readParcelable find the nested class from the name that
        // writeParcelable stored.
        this.data = in.readParcelable(Data.class.getClassLoader());
    }

    public static final Creator<LoginResponse> CREATOR = new Creator<LoginResponse>() {
        @Override
        public LoginResponse createFromParcel(Parcel in) {
            return new LoginResponse(in);
        }

        @Override
        public LoginResponse[] newArray(int size) {
            return new LoginResponse[size];
        }
    };

}
