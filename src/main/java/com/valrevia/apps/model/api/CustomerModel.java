/*
 * Holds a customer account as returned by the API: profile details, credit balance, auto-reload
 * settings, verification state and stored card data. Gson fills the fields using the
 * SerializedName keys. The Parcelable code copies all twenty-one fields in a fixed order so the
 * object can move between Android components. writeToParcel and the Parcel constructor are a
 * matched pair: adding, removing or reordering a field in one without the other makes every later
 * field read from the wrong slot.
 */
package com.valrevia.apps.model.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CustomerModel implements Parcelable {

    /**
     * A primitive int, so an id missing from the JSON leaves 0 rather than null.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("email")
    private String email;

    @SerializedName("fullname")
    private String fullname;

    @SerializedName("gender")
    private String gender;

    @SerializedName("dateOfBirth")
    private String dateOfBirth;

    @SerializedName("address")
    private String address;

    @SerializedName("mobileNo")
    private String mobileNo;

    @SerializedName("profileImageUrl")
    private String profileImageUrl;

    /**
     * A primitive double: a missing JSON key leaves 0.0, and the value is parcelled with
     * writeDouble.
     */
    @SerializedName("reloadAmount")
    private double reloadAmount;

    @SerializedName("enableAutoReloadAmount")
    private boolean enableAutoReloadAmount;

    @SerializedName("creditBalance")
    private double creditBalance;

    /**
     * The JSON key keeps the is prefix, so renaming the Java field or its accessors does not
     * change the key Gson reads.
     */
    @SerializedName("isAccountVerified")
    private boolean isAccountVerified;

    @SerializedName("verificationCode")
    private String verificationCode;

    @SerializedName("stripeToken")
    private String stripeToken;

    @SerializedName("creditCardHash")
    private String creditCardHash;

    /**
     * The updatedAt, createdAt and deletedAt timestamps stay as the strings sent in JSON; nothing
     * in this class parses them.
     */
    @SerializedName("updatedAt")
    private String updatedAt;

    @SerializedName("createdAt")
    private String createdAt;

    @SerializedName("deletedAt")
    private String deletedAt;

    @SerializedName("topUpPlanDescription")
    private String topUpPlanDescription;

    /**
     * creditCardExpiry and creditCardBrand have getters but no setters, so they get their values
     * only from Gson or the Parcel constructor.
     */
    @SerializedName("creditCardExpiry")
    private String creditCardExpiry;

    @SerializedName("creditCardBrand")
    private String creditCardBrand;

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // This write order is the parcel layout: the id first, then seven strings, then the reload
        // and balance values with their flags, then the remaining strings.
        parcel.writeInt(id);
        parcel.writeString(email);
        parcel.writeString(fullname);
        parcel.writeString(gender);
        parcel.writeString(dateOfBirth);
        parcel.writeString(address);
        parcel.writeString(mobileNo);
        parcel.writeString(profileImageUrl);
        parcel.writeDouble(reloadAmount);
        // Each boolean is parcelled as a single byte, 1 for true and 0 for false, because parcels
        // here carry flags as bytes.
        parcel.writeByte(enableAutoReloadAmount ? (byte) 1 : (byte) 0);
        parcel.writeDouble(creditBalance);
        parcel.writeByte(isAccountVerified ? (byte) 1 : (byte) 0);
        parcel.writeString(verificationCode);
        parcel.writeString(stripeToken);
        parcel.writeString(creditCardHash);
        parcel.writeString(updatedAt);
        parcel.writeString(createdAt);
        parcel.writeString(deletedAt);
        parcel.writeString(topUpPlanDescription);
        parcel.writeString(creditCardExpiry);
        parcel.writeString(creditCardBrand);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. For example, the third read is fullname
     * because fullname was the third value written. Only this constructor is declared, so Gson
     * builds instances without running a constructor, and each field gets its JSON value or the
     * Java default.
     */
    protected CustomerModel(Parcel in) {
        this.id = in.readInt();
        this.email = in.readString();
        this.fullname = in.readString();
        this.gender = in.readString();
        this.dateOfBirth = in.readString();
        this.address = in.readString();
        this.mobileNo = in.readString();
        this.profileImageUrl = in.readString();
        this.reloadAmount = in.readDouble();
        // Any non-zero byte counts as true, matching the 1 or 0 written for
        // enableAutoReloadAmount.
        this.enableAutoReloadAmount = in.readByte() != 0;
        this.creditBalance = in.readDouble();
        this.isAccountVerified = in.readByte() != 0;
        this.verificationCode = in.readString();
        this.stripeToken = in.readString();
        this.creditCardHash = in.readString();
        this.updatedAt = in.readString();
        this.createdAt = in.readString();
        this.deletedAt = in.readString();
        this.topUpPlanDescription = in.readString();
        this.creditCardExpiry = in.readString();
        this.creditCardBrand = in.readString();
    }

    /**
     * The Android runtime finds this creator through the public static field named CREATOR when it
     * unparcels a CustomerModel.
     */
    public static final Creator<CustomerModel> CREATOR = new Creator<CustomerModel>() {
        @Override
        public CustomerModel createFromParcel(Parcel in) {
            return new CustomerModel(in);
        }

        @Override
        public CustomerModel[] newArray(int size) {
            return new CustomerModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public double getReloadAmount() {
        return reloadAmount;
    }

    public void setReloadAmount(double reloadAmount) {
        this.reloadAmount = reloadAmount;
    }

    public boolean isEnableAutoReloadAmount() {
        return enableAutoReloadAmount;
    }

    public void setEnableAutoReloadAmount(boolean enableAutoReloadAmount) {
        this.enableAutoReloadAmount = enableAutoReloadAmount;
    }

    public double getCreditBalance() {
        return creditBalance;
    }

    public void setCreditBalance(double creditBalance) {
        this.creditBalance = creditBalance;
    }

    /**
     * The field and getter keep the is prefix while the setter is setAccountVerified; only the
     * SerializedName key decides how JSON maps to the field.
     */
    public boolean isAccountVerified() {
        return isAccountVerified;
    }

    public void setAccountVerified(boolean accountVerified) {
        isAccountVerified = accountVerified;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public String getStripeToken() {
        return stripeToken;
    }

    public void setStripeToken(String stripeToken) {
        this.stripeToken = stripeToken;
    }

    public String getCreditCardHash() {
        return creditCardHash;
    }

    public void setCreditCardHash(String creditCardHash) {
        this.creditCardHash = creditCardHash;
    }

    public String getCreditCardExpiry() {
        return creditCardExpiry;
    }

    public String getCreditCardBrand() {
        return creditCardBrand;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }

    public String getTopUpPlanDescription() {
        return topUpPlanDescription;
    }

    /**
     * topUpPlanDescription is parcelled after deletedAt and before the card expiry and brand, so a
     * change here must keep that slot in both parcel methods.
     */
    public void setTopUpPlanDescription(String topUpPlanDescription) {
        this.topUpPlanDescription = topUpPlanDescription;
    }
}
