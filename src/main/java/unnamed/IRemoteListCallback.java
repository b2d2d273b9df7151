/*
 * Binder interface that hands a changed item list to a remote listener.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IRemoteListCallback extends IInterface {
    void onItemsChanged(List list) throws RemoteException;
}
