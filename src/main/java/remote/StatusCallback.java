package remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Binder the remote end calls back with a Status and a result string: completes the task with the
 * result on success, and with an ApiException carrying the Status otherwise.
 */
public class StatusCallback extends Binder implements IInterface {
    public static final int CALLBACK = IBinder.FIRST_CALL_TRANSACTION;
    public final TaskCompletionSource source;
    public final int kind;

    public StatusCallback(TaskCompletionSource source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != CALLBACK) {
            return false;
        }
        Status status = Status.CREATOR.createFromParcel(data);
        String result = data.readString();
        if (status.isSuccess()) {
            this.source.trySetResult(result);
        } else {
            this.source.trySetException(new ApiException(status));
        }
        return true;
    }
}
