package app.playcore.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelUtil {

    /**
     * Reads a value written after its presence marker: 0 means null, anything else a value.
     */
    public static <T> T readParcelable(Parcel data, Parcelable.Creator<T> creator) {
        return data.readInt() == 0 ? null : creator.createFromParcel(data);
    }
}
