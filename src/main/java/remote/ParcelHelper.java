/*
 * Writes a callback's binder into a parcel, or a null binder for a null callback.
 */
package remote;

import android.os.IInterface;
import android.os.Parcel;

public abstract class ParcelHelper {
    public static void writeCallback(Parcel parcel, IInterface callback) {
        parcel.writeStrongBinder(callback == null ? null : callback.asBinder());
    }
}
