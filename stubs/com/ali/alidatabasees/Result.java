// Stand-in for the Ali database SDK's update result.
package com.ali.alidatabasees;

public class Result {
    public final boolean success;

    Result(boolean success) {
        this.success = success;
    }
}
