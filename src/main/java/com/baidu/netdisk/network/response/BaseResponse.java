package com.baidu.netdisk.network.response;

import android.os.Parcelable;

/**
 * The fields every reply of the drive's API carries: errno (0 for success) and alertmsg, the
 * server's message for an error. Subclasses add the reply's data and are Parcelable.
 */
public abstract class BaseResponse implements Parcelable {

    private int errno;
    private String alertmsg;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getAlertmsg() {
        return alertmsg;
    }

    public void setAlertmsg(String alertmsg) {
        this.alertmsg = alertmsg;
    }
}
