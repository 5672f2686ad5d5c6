/*
 * Server-side base for the interface. It registers itself under the interface descriptor, decodes
 * incoming transactions in onTransact, and dispatches them to getData, setData and clearData,
 * which a subclass implements. asInterface lets a client call a same-process stub directly or wrap
 * a binder from another process in SharedDataProxy. Codes 1 to 3 and the descriptor string must
 * stay in step with the proxy.
 */
package jp.co.weltalin.yconnect.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SharedDataStub extends Binder implements ISharedDataService {
    public SharedDataStub() {
        // Registering here lets queryLocalInterface return this object to callers in the same
        // process, so they skip parceling.
        attachInterface(this, "jp.co.weltalin.yconnect.sdk.ISharedDataService");
    }

    public static ISharedDataService asInterface(IBinder binder) {
        IInterface iInterface;
        if (binder == null) {
            iInterface = null;
        } else {
            iInterface = binder.queryLocalInterface("jp.co.weltalin.yconnect.sdk.ISharedDataService");
            // A binder from another process has no local interface, so its calls go through the
            // proxy.
            if (iInterface == null || !(iInterface instanceof ISharedDataService)) {
                iInterface = new SharedDataProxy(binder);
            } else {
                iInterface = (ISharedDataService) iInterface;
            }
        }
        return (ISharedDataService) iInterface;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(
            int code,
            Parcel data,
            Parcel reply,
            int flags) throws RemoteException {
        boolean success = true;
        SharedData sharedData = null;

        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString("jp.co.weltalin.yconnect.sdk.ISharedDataService");
                break;

            // Code 1 is getData. The reply holds the no-exception header, then a presence int,
            // then the two strings.
            case 1:
                data.enforceInterface("jp.co.weltalin.yconnect.sdk.ISharedDataService");
                sharedData = getData();
                reply.writeNoException();
                if (sharedData != null) {
                    reply.writeInt(1);
                    // SharedData.writeToParcel ignores its flags argument, so passing 1 here
                    // changes nothing in the output.
                    sharedData.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                break;

            case 2:
                data.enforceInterface("jp.co.weltalin.yconnect.sdk.ISharedDataService");
                // A zero marker leaves sharedData null, and setData is still called with that
                // null.
                if (data.readInt() != 0) {
                    sharedData = (SharedData)SharedData.CREATOR.createFromParcel(data);
                }
                setData(sharedData);
                reply.writeNoException();
                break;

            case 3:
                data.enforceInterface("jp.co.weltalin.yconnect.sdk.ISharedDataService");
                clearData();
                reply.writeNoException();
                break;

            default:
                // Any other code goes to Binder's default handling, whose result becomes the
                // return value.
                success = super.onTransact(code, data, reply, flags);
                break;
        }

        return success;
    }
}
