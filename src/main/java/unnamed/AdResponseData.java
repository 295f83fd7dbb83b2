package unnamed;

import android.os.Bundle;

import com.google.android.gms.ads.internal.client.zzdk;

import java.util.List;

/**
 * The content of a loaded native ad; AdLoaderProxy's caller hands it in.
 */
public interface AdResponseData {
    double getRating();

    Bundle getExtras();

    zzdk getController();

    ImageAsset getImage();

    IconAsset getIcon();

    ObjectHandle getContentHandle();

    String getTitle();

    String getBody();

    String getActionLabel();

    String getSponsor();

    String getPrice();

    String getStore();

    List getOptions();

    /** What handles a chosen option, or null when nothing does. */
    Object getOptionsHandler();

    List getAssets();
}
