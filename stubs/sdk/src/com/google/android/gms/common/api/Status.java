// Stand-in for Google Play services base (com.google.android.gms.common.api): Status.
package com.google.android.gms.common.api;

public final class Status {

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        // Only code 0 gets a name here, whereas the SDK names other common codes too.
        return "Status{statusCode=" + (statusCode == 0 ? "SUCCESS" : String.valueOf(statusCode)) + ", resolution=null}";
    }
}
