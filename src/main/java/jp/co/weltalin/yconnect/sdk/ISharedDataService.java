/*
 * Defines three remote calls that get, set and clear a SharedData pair. Each call may throw
 * RemoteException across a process boundary.
 */
package jp.co.weltalin.yconnect.sdk;

import android.os.IInterface;
import android.os.RemoteException;

public interface ISharedDataService extends IInterface {

    SharedData getData() throws RemoteException;

    void setData(SharedData data) throws RemoteException;

    void clearData() throws RemoteException;
}
