// Stand-in for the support RenderScript Element (its native runtime is not served here): only U8_4, four 8-bit
// channels per pixel.
package android.support.v8.renderscript;

public class Element {

    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
