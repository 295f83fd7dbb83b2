/*
 * Joins content getters, mostly named like AdResponseData's, with control methods that share
 * AdController's names and signatures, plus a few of its own such as the ad unit id and the
 * manager handle. Every method but notifyStarted, notifyStopped and isEnabled declares
 * RemoteException, so callers must handle it.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzcq;
import com.google.android.gms.ads.internal.client.zzcu;
import com.google.android.gms.ads.internal.client.zzde;
import com.google.android.gms.ads.internal.client.zzdh;
import com.google.android.gms.ads.internal.client.zzdk;

import java.util.List;

/**
 * The native ad as the ads SDK's client sees it.
 */
public abstract class AdLoaderStub {
    public abstract void notifyStarted();

    public abstract void notifyStopped();

    public abstract double getRating() throws RemoteException;

    public abstract Bundle getExtras() throws RemoteException;

    public abstract zzdh getClientInfo() throws RemoteException;

    /**
     * Gives the zzdk object, as AdResponseData.getController does.
     */
    public abstract zzdk getController() throws RemoteException;

    public abstract ImageAsset getImage() throws RemoteException;

    /**
     * Returns the asset directly, where AdController hands out an AssetProvider to get it from.
     */
    public abstract ProvidedAsset getProvidedAsset() throws RemoteException;

    public abstract IconAsset getIcon() throws RemoteException;

    public abstract ObjectHandle getContentHandle() throws RemoteException;

    public abstract ObjectHandle getManagerHandle() throws RemoteException;

    public abstract String getTitle() throws RemoteException;

    public abstract String getBody() throws RemoteException;

    public abstract String getActionLabel() throws RemoteException;

    public abstract String getSponsor() throws RemoteException;

    public abstract String getAdUnitId() throws RemoteException;

    public abstract String getPrice() throws RemoteException;

    public abstract String getStore() throws RemoteException;

    /**
     * A raw List like getAssets, so the element type is left to the implementation and callers
     * must cast each element.
     */
    public abstract List getAvailableOptions() throws RemoteException;

    /**
     * destroy also declares RemoteException, so callers must catch it even while tearing down.
     */
    public abstract void destroy() throws RemoteException;

    public abstract List getAssets() throws RemoteException;

    public abstract boolean hasOptions() throws RemoteException;

    public abstract void applyBundle(Bundle bundle) throws RemoteException;

    public abstract boolean isEnabled();

    public abstract void reportBundle(Bundle bundle) throws RemoteException;

    public abstract boolean handleBundle(Bundle bundle) throws RemoteException;

    public abstract void performAction() throws RemoteException;

    public abstract void setNativeListener(NativeListener listener) throws RemoteException;

    public abstract void setListener(zzcq listener) throws RemoteException;

    public abstract void setOptionalListener(zzcu listener) throws RemoteException;

    public abstract void setDelegate(zzde delegate) throws RemoteException;
}
