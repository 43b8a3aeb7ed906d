/*
 * Parcels only errno and alertmsg, which make up the whole of this reply.
 */
package com.baidu.netdisk.network.response;

import android.os.Parcel;

/**
 * A reply with no data besides errno and alertmsg.
 */
public class Response extends BaseResponse {

    public static final Creator<Response> CREATOR = new Creator<Response>() {
        @Override
        public Response createFromParcel(Parcel in) {
            Response response = new Response();
            response.setErrno(in.readInt());
            response.setAlertmsg(in.readString());
            return response;
        }

        @Override
        public Response[] newArray(int size) {
            return new Response[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order createFromParcel reads them, errno then alertmsg; changing one side
        // alone breaks unparceling.
        dest.writeInt(getErrno());
        dest.writeString(getAlertmsg());
    }
}
