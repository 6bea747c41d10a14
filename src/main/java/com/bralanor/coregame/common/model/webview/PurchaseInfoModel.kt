/*
 * Holds the details of a ticket purchase, read from JSON by Gson using the @SerializedName keys
 * and passed between Android components as a Parcelable. writeToParcel and createFromParcel walk
 * the fields in the same fixed order, so any added or reordered field must be changed in both.
 * Booleans travel as ints, 1 for true and 0 for false.
 */
package com.bralanor.coregame.common.model.webview

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * JSON keys differ from some property names, e.g. mTicketId maps to "ticketId" and mIsInstalment
 * to "isInstallment".
 */
data class PurchaseInfoModel(
    @SerializedName("ticketId")
    var mTicketId: Long = 0L,
    @SerializedName("mTournamentId")
    var mTournamentId: String? = null,
    @SerializedName("mTournamentName")
    var mTournamentName: String? = null,
    @SerializedName("isInstallment")
    var mIsInstalment: Boolean = false,
    @SerializedName("installmentNumber")
    var mInstalmentNumber: Int = 0,
    @SerializedName("mTotalInstalments")
    var mTotalInstalments: Int = 0,
    @SerializedName("mOfferEndTime")
    var mOfferEndTime:String?= "0",
    @SerializedName("amount")
    var mAmount:Double = 0.0,
    @SerializedName("mGeoLocState")
    var mGeoLocState:String ?= "",
    @SerializedName("mIsFromFrontTicketView")
    var mIsFromFrontTicketView:Boolean = false,
    @SerializedName("isOffline")
    var mIsOffline: Boolean = false,
    @SerializedName("widgetsource")
    var widgetsource: String? = "royalentry"
) : Parcelable {
    /**
     * Parcelable requires this creator to be reachable under the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<PurchaseInfoModel> {
        override fun createFromParcel(parcel: Parcel): PurchaseInfoModel {
            // Arguments are read positionally in exactly the order writeToParcel writes them.
            return PurchaseInfoModel(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()
            )
        }

        /**
         * Returns an array of nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<PurchaseInfoModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(mTicketId)
        parcel.writeString(mTournamentId)
        parcel.writeString(mTournamentName)
        parcel.writeInt(if (mIsInstalment) 1 else 0)
        parcel.writeInt(mInstalmentNumber)
        parcel.writeInt(mTotalInstalments)
        parcel.writeString(mOfferEndTime)
        parcel.writeDouble(mAmount)
        parcel.writeString(mGeoLocState)
        parcel.writeInt(if (mIsFromFrontTicketView) 1 else 0)
        parcel.writeInt(if (mIsOffline) 1 else 0)
        // A null written here reads back as null, not the "royalentry" default.
        parcel.writeString(widgetsource)
    }
}
