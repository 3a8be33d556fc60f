/*
 * Declares the two-step contract the detectors here follow: detect records its outcome in a Result
 * that the detector keeps, and getResult stamps tag and type onto that same object and returns it.
 * Result implements Parcelable and writes and reads its four fields in one fixed order.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public interface Detector {

    void detect(Context context);

    Result getResult();


    class Result implements Parcelable {
        public String tag;
        public String code;
        public String message;
        public Type type;


        /**
         * Must read in the same order that writeToParcel writes: tag, code, message, then the type
         * name. valueOf throws if that name is missing or unknown.
         */
        protected Result(Parcel in) {
            tag = in.readString();
            code = in.readString();
            message = in.readString();
            type = Type.valueOf(in.readString());
        }

        public Result() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(tag);
            dest.writeString(code);
            dest.writeString(message);
            // type must be set before writing, which each detector's getResult does.
            dest.writeString(type.toString());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Result> CREATOR = new Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                return new Result(in);
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        @Override
        public String toString() {
            return "tag:" + tag + " code:" + code + " message:" + message + " type:" + type;
        }
    }

    enum Type {
        CORESDK, // 小程序依赖的SDK是否正常接入
        COREENV, // 小程序依赖的环境是否正确处理，目前包括登录态，MTOP等
        OPTIONSDK //小程序可选组件能力缺少
    }
}
