/*
 * Checked exception carrying an integer error code, which both printStackTrace overloads print
 * before the normal trace, e.g. "ErrorCode = 301". Inside this package its name hides
 * java.lang.SecurityException, so catch clauses here catch this checked type.
 */
package com.lanvevio.android.security;

import java.io.PrintStream;
import java.io.PrintWriter;

public class SecurityException extends Exception {
    /**
     * Every constructor requires a value, and setErrorCode can change it later.
     */
    private int errorCode;


    public SecurityException(int errorCode) {
        this.errorCode = errorCode;
    }

    public SecurityException(String detailMessage, int errorCode) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public SecurityException(Throwable throwable, int errorCode) {
        super(throwable);
        this.errorCode = errorCode;
    }

    public SecurityException(String detailMessage, Throwable throwable, int errorCode) {
        super(detailMessage, throwable);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }


    @Override
    public void printStackTrace(PrintStream stream) {
        stream.println("ErrorCode = " + getErrorCode());
        super.printStackTrace(stream);
    }

    @Override
    public void printStackTrace(PrintWriter writer) {
        writer.println("ErrorCode = " + getErrorCode());
        super.printStackTrace(writer);
    }

}
