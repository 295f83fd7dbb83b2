/*
 * Exposes one loaded native ad through the AdLoaderStub interface by forwarding every call to one
 * of two collaborators fixed at construction. Content reads such as title, body, images, rating,
 * extras and options go to adInfo, while lifecycle, clicks, bundle handling, listener registration
 * and destruction go to adManager. Only the ad unit id is answered from this object's own field.
 * Two calls add logic of their own: client info is gated by a config flag, and the option list is
 * filtered through hasOptions.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.internal.client.zzay;
import com.google.android.gms.ads.internal.client.zzcq;
import com.google.android.gms.ads.internal.client.zzcu;
import com.google.android.gms.ads.internal.client.zzde;
import com.google.android.gms.ads.internal.client.zzdh;
import com.google.android.gms.ads.internal.client.zzdk;

import java.util.Collections;
import java.util.List;

public final class AdLoaderProxy extends AdLoaderStub {

    /**
     * May be null, and getAdUnitId hands it back unchanged, so callers of that method must allow
     * for null.
     */
    @Nullable
    public final String adUnitId;
    /**
     * Receives all lifecycle, interaction, bundle and listener calls. It also supplies the client
     * info and the provided asset, and it is the object that getManagerHandle wraps.
     */
    public final AdController adManager;
    /**
     * Holds the ad's response content; every getter for text, images, rating, extras, controller,
     * assets and options reads from it directly.
     */
    public final AdResponseData adInfo;

    public AdLoaderProxy(@Nullable String adUnitId, AdController adManager, AdResponseData adInfo) {
        this.adUnitId = adUnitId;
        this.adManager = adManager;
        this.adInfo = adInfo;
    }

    @Override
    public final void notifyStarted() {
        this.adManager.notifyStarted();
    }

    @Override
    public final void notifyStopped() {
        this.adManager.notifyStopped();
    }

    @Override
    public final double getRating() throws RemoteException {
        return this.adInfo.getRating();
    }

    @Override
    public final Bundle getExtras() throws RemoteException {
        return this.adInfo.getExtras();
    }

    @Override
    @Nullable
    public final zzdh getClientInfo() throws RemoteException {
        // Client info is fetched only when the clientInfoEnabled flag is on; otherwise callers get
        // null and adManager is never asked.
        if (!zzay.zzc().getValue(ConfigFlags.clientInfoEnabled)) {
            return null;
        } else {
            return this.adManager.getClientInfo();
        }
    }

    @Override
    public final zzdk getController() throws RemoteException {
        return this.adInfo.getController();
    }

    @Override
    public final ImageAsset getImage() throws RemoteException {
        return this.adInfo.getImage();
    }

    @Override
    public final ProvidedAsset getProvidedAsset() throws RemoteException {
        // The provider is looked up and queried again on every call, so the result is whatever it
        // supplies at that moment.
        return this.adManager.getAssetProvider().get();
    }

    @Override
    public final IconAsset getIcon() throws RemoteException {
        return this.adInfo.getIcon();
    }

    @Override
    public final ObjectHandle getContentHandle() throws RemoteException {
        return this.adInfo.getContentHandle();
    }

    @Override
    public final ObjectHandle getManagerHandle() throws RemoteException {
        // Wraps the manager itself, not the ad content, in an object handle for the caller.
        return ObjectHandles.wrap(this.adManager);
    }

    @Override
    public final String getTitle() throws RemoteException {
        return this.adInfo.getTitle();
    }

    @Override
    public final String getBody() throws RemoteException {
        return this.adInfo.getBody();
    }

    @Override
    public final String getActionLabel() throws RemoteException {
        return this.adInfo.getActionLabel();
    }

    @Override
    public final String getSponsor() throws RemoteException {
        return this.adInfo.getSponsor();
    }

    @Override
    public final String getAdUnitId() throws RemoteException {
        return this.adUnitId;
    }

    @Override
    public final String getPrice() throws RemoteException {
        return this.adInfo.getPrice();
    }

    @Override
    public final String getStore() throws RemoteException {
        return this.adInfo.getStore();
    }

    @Override
    public final List getAvailableOptions() throws RemoteException {
        // Options are returned only when hasOptions holds. For example, a non-empty list with no
        // options handler yields an empty list rather than the stored one.
        if (this.hasOptions()) {
            return this.adInfo.getOptions();
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public final void destroy() throws RemoteException {
        this.adManager.destroy();
    }

    @Override
    public final List getAssets() throws RemoteException {
        // Unlike getAvailableOptions, the asset list is returned without any filtering.
        return this.adInfo.getAssets();
    }

    @Override
    public final boolean hasOptions() throws RemoteException {
        // Both conditions are required: a non-empty options list and a non-null handler to act on
        // them.
        return !this.adInfo.getOptions().isEmpty() && this.adInfo.getOptionsHandler() != null;
    }

    @Override
    public final void applyBundle(Bundle bundle) throws RemoteException {
        this.adManager.applyBundle(bundle);
    }

    @Override
    public final boolean isEnabled() {
        return this.adManager.isEnabled();
    }

    @Override
    public final void reportBundle(Bundle bundle) throws RemoteException {
        this.adManager.reportBundle(bundle);
    }

    @Override
    public final boolean handleBundle(Bundle bundle) throws RemoteException {
        return this.adManager.handleBundle(bundle);
    }

    @Override
    public final void performAction() throws RemoteException {
        this.adManager.performAction();
    }

    @Override
    public final void setNativeListener(NativeListener listener) throws RemoteException {
        this.adManager.setNativeListener(listener);
    }

    @Override
    public final void setListener(zzcq listener) throws RemoteException {
        this.adManager.setListener(listener);
    }

    @Override
    public final void setOptionalListener(@Nullable zzcu listener) throws RemoteException {
        this.adManager.setOptionalListener(listener);
    }

    @Override
    public final void setDelegate(zzde delegate) throws RemoteException {
        this.adManager.setDelegate(delegate);
    }
}
