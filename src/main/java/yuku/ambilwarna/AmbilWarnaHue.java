/*
 * Forwards the hue to the square unchanged; it sits in the library's package so the
 * package-private call compiles.
 */
package yuku.ambilwarna;

/**
 * The library's AmbilWarnaSquare keeps setHue package-private; the colour picker sets it through here.
 */
public final class AmbilWarnaHue {

    private AmbilWarnaHue() {
    }

    public static void setHue(AmbilWarnaSquare square, float hue) {
        square.setHue(hue);
    }
}
