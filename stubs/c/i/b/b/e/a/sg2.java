// Stand-in for the mobile-ads SDK that SplashActivity starts: no network, no ads, nothing shown.
package c.i.b.b.e.a;

/** Holds the flag reader. */
public final class sg2 {
    public static final sg2 j = new sg2();
    public final Flags f = new Flags();

    public static final class Flags {
        public <T> T a(i_2<T> flag) {
            return flag.value;
        }
    }
}
