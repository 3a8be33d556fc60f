/*
 * Holds a user's long id, a business-level identifier and its identity type, and can be passed
 * between Android components as a Parcelable.
 */
package com.taobao.message.kit.param;

import android.os.Parcel;
import android.os.Parcelable;

public class UserContext implements Parcelable {

    public static final String EXTRA_USER_CONTEXT_KEY = "user_context";
    private String longUserId;
    private String identifier;//业务层自己的id，注意旺旺等业务层id不能和longUserId混淆
    private String identityType;

    public UserContext(String longUserId, String identifier, String identityType) {
        this.longUserId = longUserId;
        this.identifier = identifier;
        this.identityType = identityType;
    }

    public String getLongUserId() {
        return longUserId;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor's read order: longUserId, identifier,
        // identityType; swapping any two would silently mix up the fields on the other side.
        dest.writeString(this.longUserId);
        dest.writeString(this.identifier);
        dest.writeString(this.identityType);
    }

    protected UserContext(Parcel in) {
        this.longUserId = in.readString();
        this.identifier = in.readString();
        this.identityType = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel and to size typed
     * arrays; it delegates to the protected Parcel constructor.
     */
    public static final Creator<UserContext> CREATOR = new Creator<UserContext>() {
        @Override
        public UserContext createFromParcel(Parcel source) {
            return new UserContext(source);
        }

        @Override
        public UserContext[] newArray(int size) {
            return new UserContext[size];
        }
    };

    public String getIdentityType() {
        return identityType;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
