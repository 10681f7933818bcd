// Stand-in for the mobile-ads SDK that SplashActivity starts: no network, no ads, nothing shown.
package c.i.b.b.e.a;

import android.os.RemoteException;

import c.i.b.b.c.b_2;

/** The SDK's remote service; the stand-in does nothing. */
public class vh2 {
    public void F1(oa creator) throws RemoteException {
    }

    public void N() throws RemoteException {
    }

    public void R5(String appId, b_2<?> callback) throws RemoteException {
    }
}
