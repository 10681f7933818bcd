// Stand-in for the mobile-ads SDK that SplashActivity starts: no network, no ads, nothing shown.
package c.i.b.b.c;

/** Wraps an object handed to the SDK's service. */
public final class b_2<T> {
    public final T value;

    public b_2(T value) {
        this.value = value;
    }
}
