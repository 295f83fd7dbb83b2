/*
 * Controls a loaded native ad: start and stop notices, bundle passing, the action, teardown, and
 * the listener and delegate hooks. All but four of its own methods declare RemoteException.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzcq;
import com.google.android.gms.ads.internal.client.zzcu;
import com.google.android.gms.ads.internal.client.zzde;
import com.google.android.gms.ads.internal.client.zzdh;

/**
 * Runs a loaded native ad; AdLoaderProxy's caller hands it in.
 */
public interface AdController {
    /** Gives the ad's provided asset when asked. */
    interface AssetProvider {
        ProvidedAsset get();
    }

    void notifyStarted();

    void notifyStopped();

    zzdh getClientInfo() throws RemoteException;

    /**
     * Returns a supplier rather than the asset itself, so the asset is fetched only when get is
     * called.
     */
    AssetProvider getAssetProvider();

    void destroy() throws RemoteException;

    void applyBundle(Bundle bundle) throws RemoteException;

    boolean isEnabled();

    void reportBundle(Bundle bundle) throws RemoteException;

    boolean handleBundle(Bundle bundle) throws RemoteException;

    void performAction() throws RemoteException;

    void setNativeListener(NativeListener listener) throws RemoteException;

    void setListener(zzcq listener) throws RemoteException;

    void setOptionalListener(zzcu listener) throws RemoteException;

    void setDelegate(zzde delegate) throws RemoteException;
}
