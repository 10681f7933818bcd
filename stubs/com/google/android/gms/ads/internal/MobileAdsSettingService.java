// Stand-in for the mobile-ads SDK that SplashActivity starts: no network, no ads, nothing shown.
package com.google.android.gms.ads.internal;

import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;

/** The SDK's remote service; the stand-in does nothing. */
public class MobileAdsSettingService {
    public void setAdapterCreator(AdapterCreator creator) throws RemoteException {
    }

    public void initialize() throws RemoteException {
    }

    public void initialize(String appId, ObjectWrapper<?> callback) throws RemoteException {
    }
}
