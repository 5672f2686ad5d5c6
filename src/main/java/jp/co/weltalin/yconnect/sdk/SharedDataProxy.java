/*
 * Client-side implementation that turns each interface call into a binder transaction on the
 * remote object. Each call obtains a request parcel and a reply parcel, then writes the interface
 * token that the stub checks with enforceInterface. It sends a transaction code that must match
 * the stub's switch, rethrows any exception recorded in the reply, and recycles both parcels in
 * finally.
 */
package jp.co.weltalin.yconnect.sdk;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class SharedDataProxy implements ISharedDataService {
    private IBinder remote;

    SharedDataProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public SharedData getData() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.weltalin.yconnect.sdk.ISharedDataService");
            // FIRST_CALL_TRANSACTION equals 1, which matches case 1 in the stub. The +1 and +2
            // codes below map to cases 2 and 3.
            remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            // Called before any result is read, so a failure recorded by the remote side is thrown
            // here instead of being misread as data.
            reply.readException();
            SharedData result;
            // A leading int tells whether a SharedData follows: 0 means null, and any other value
            // means two strings come next.
            if (reply.readInt() != 0) {
                result = (SharedData)SharedData.CREATOR.createFromParcel(reply);
            } else {
                result = null;
            }
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setData(SharedData sharedData) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.weltalin.yconnect.sdk.ISharedDataService");
            if (sharedData != null) {
                // Writes the same presence marker that the stub reads in case 2, so a null
                // argument can cross the process boundary.
                data.writeInt(1);
                sharedData.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            remote.transact(IBinder.FIRST_CALL_TRANSACTION + 1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void clearData() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.weltalin.yconnect.sdk.ISharedDataService");
            remote.transact(IBinder.FIRST_CALL_TRANSACTION + 2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
