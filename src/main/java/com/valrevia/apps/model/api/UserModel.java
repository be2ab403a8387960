/*
 * Carries a user's account data (balances, reload settings, verification state, identity and
 * profile strings) and passes it between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor mirror each other field by field, so the order of writes and reads is the
 * wire format. Adding, removing or reordering a field must be done in both places together. No
 * field is derived from another: values arrive through the Parcel or through the setters. The only
 * declared constructor takes a Parcel, so code outside the package and its subclasses cannot
 * create an instance with new.
 */
package com.valrevia.apps.model.api;

import android.os.Parcel;
import android.os.Parcelable;

public class UserModel implements Parcelable {
    /**
     * Its name pairs it with enableAutoReloadAmount, but this class neither reads nor enforces
     * that flag when the amount is set.
     */
    private double reloadAmount;
    private boolean enableAutoReloadAmount;
    /**
     * Money values are kept as double and go through the Parcel as doubles, with no rounding in
     * this class.
     */
    private double creditBalance;
    /**
     * Because of the is prefix, its accessors are named isAccountVerified and setAccountVerified.
     */
    private boolean isAccountVerified;
    private int id;
    private String fullname;
    private String email;
    private String password;
    private String gender;
    private String verificationCode;
    /**
     * Timestamps and the date of birth are kept as raw strings. Nothing in this class parses or
     * validates them.
     */
    private String updatedAt;
    private String createdAt;
    private String dateOfBirth;
    private String address;
    private String mobileNo;
    private String profileImageUrl;
    private String stripeToken;
    /**
     * Like the other strings this may be null, and Parcel.writeString and readString carry null
     * through unchanged.
     */
    private String deletedAt;

    public double getReloadAmount() {
        return reloadAmount;
    }

    public boolean isEnableAutoReloadAmount() {
        return enableAutoReloadAmount;
    }

    public double getCreditBalance() {
        return creditBalance;
    }

    public boolean isAccountVerified() {
        return isAccountVerified;
    }

    public int getId() {
        return id;
    }

    public String getFullname() {
        return fullname;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getGender() {
        return gender;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getAddress() {
        return address;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public String getStripeToken() {
        return stripeToken;
    }

    public String getDeletedAt() {
        return deletedAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.reloadAmount);
        // Each boolean is written as one byte, 1 for true and 0 for false. The constructor maps
        // any non-zero byte back to true.
        dest.writeByte(this.enableAutoReloadAmount ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.creditBalance);
        dest.writeByte(this.isAccountVerified ? (byte) 1 : (byte) 0);
        dest.writeInt(this.id);
        dest.writeString(this.fullname);
        dest.writeString(this.email);
        dest.writeString(this.password);
        dest.writeString(this.gender);
        dest.writeString(this.verificationCode);
        dest.writeString(this.updatedAt);
        dest.writeString(this.createdAt);
        dest.writeString(this.dateOfBirth);
        dest.writeString(this.address);
        dest.writeString(this.mobileNo);
        dest.writeString(this.profileImageUrl);
        dest.writeString(this.stripeToken);
        dest.writeString(this.deletedAt);
    }

    /**
     * Reads must follow exactly the order that writeToParcel wrote. The doubles and the flag bytes
     * are interleaved, so reading both doubles first would pair creditBalance with a flag byte and
     * shift every later value.
     */
    protected UserModel(Parcel in) {
        this.reloadAmount = in.readDouble();
        this.enableAutoReloadAmount = in.readByte() != 0;
        this.creditBalance = in.readDouble();
        this.isAccountVerified = in.readByte() != 0;
        this.id = in.readInt();
        this.fullname = in.readString();
        this.email = in.readString();
        this.password = in.readString();
        this.gender = in.readString();
        this.verificationCode = in.readString();
        this.updatedAt = in.readString();
        this.createdAt = in.readString();
        this.dateOfBirth = in.readString();
        this.address = in.readString();
        this.mobileNo = in.readString();
        this.profileImageUrl = in.readString();
        this.stripeToken = in.readString();
        this.deletedAt = in.readString();
    }

    /**
     * Android uses this static field to rebuild instances from a Parcel. newArray supplies typed
     * arrays of the requested size.
     */
    public static final Parcelable.Creator<UserModel> CREATOR = new Parcelable.Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel source) {
            return new UserModel(source);
        }

        @Override
        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }
    };

    public void setReloadAmount(double reloadAmount) {
        this.reloadAmount = reloadAmount;
    }

    public void setEnableAutoReloadAmount(boolean enableAutoReloadAmount) {
        this.enableAutoReloadAmount = enableAutoReloadAmount;
    }

    public void setCreditBalance(double creditBalance) {
        this.creditBalance = creditBalance;
    }

    public void setAccountVerified(boolean accountVerified) {
        isAccountVerified = accountVerified;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public void setStripeToken(String stripeToken) {
        this.stripeToken = stripeToken;
    }

    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }
}
