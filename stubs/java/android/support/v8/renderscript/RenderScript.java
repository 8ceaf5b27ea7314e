// Stand-in for the support RenderScript library (its native runtime is not served here): a context for the pure-Java
// Allocation and ScriptIntrinsicBlur stand-ins.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    // Nothing native is held.
    public void destroy() {
    }
}
