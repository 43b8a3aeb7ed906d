/*
 * Parcelable holder for a function name and its parameter string, both nullable, that is written
 * to and rebuilt from a Parcel. Equality and hashing compare the values of both fields.
 */
package com.zalvelin.utilsmodule.bean

import android.os.Parcel
import android.os.Parcelable

class WebParamsBean(

    val  functionName:String?,
    val  functionParams:String?

):Parcelable {

    /**
     * Reads the fields in the same order writeToParcel writes them; swapping either side would mix
     * up the name and params.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0;
    }

    override  fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WebParamsBean) return false

        if (functionName != other.functionName) return false
        if (functionParams != other.functionParams) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields hash as 0, so two beans with both fields null are equal and share hash 0.
        var result = functionName?.hashCode() ?: 0
        result = 31 * result + (functionParams?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "WebParamsBean(functionName=$functionName, functionParams=$functionParams)"
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(functionName)
        parcel.writeString(functionParams)
    }


    companion object CREATOR : Parcelable.Creator<WebParamsBean> {
        override fun createFromParcel(parcel: Parcel): WebParamsBean {
            return WebParamsBean(parcel)
        }

        override fun newArray(size: Int): Array<WebParamsBean?> {
            return arrayOfNulls(size)
        }
    }
}
