// Stand-in for the mobile-ads SDK that SplashActivity starts: no network, no ads, nothing shown.
package c.i.b.b.e.a;

/** A feature flag with its default value. */
public final class i_2<T> {
    public final T value;

    public i_2(T value) {
        this.value = value;
    }
}
