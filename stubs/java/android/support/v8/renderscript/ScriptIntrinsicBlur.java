// Stand-in for the support RenderScript ScriptIntrinsicBlur (its native runtime is not served here): a Gaussian blur of
// the input's pixels, computed in Java in two passes (rows, then columns) on premultiplied colour, edges clamped.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {

    private Allocation input;
    private float radius = 5;

    private ScriptIntrinsicBlur() {
    }

    /**
     * The element is ignored here, whereas the library's create accepts only U8_4 or U8 elements
     * and throws for any other.
     */
    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur();
    }

    public void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            // This stub throws a plain IllegalArgumentException, whereas the library throws its
            // RSIllegalArgumentException, which is not an IllegalArgumentException.
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void forEach(Allocation output) {
        int width = input.type.width;
        int height = input.type.height;
        float[] kernel = kernel();
        int r = kernel.length / 2;
        float[][] channels = new float[4][width * height];
        for (int i = 0; i < width * height; i++) {
            int color = input.pixels[i];
            float alpha = (color >>> 24) / 255f;
            channels[0][i] = color >>> 24;
            channels[1][i] = ((color >> 16) & 0xff) * alpha;
            channels[2][i] = ((color >> 8) & 0xff) * alpha;
            channels[3][i] = (color & 0xff) * alpha;
        }
        float[] line = new float[width * height];
        for (float[] channel : channels) {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    float sum = 0;
                    for (int k = -r; k <= r; k++) {
                        sum += kernel[k + r] * channel[y * width + clamp(x + k, width)];
                    }
                    line[y * width + x] = sum;
                }
            }
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    float sum = 0;
                    for (int k = -r; k <= r; k++) {
                        sum += kernel[k + r] * line[clamp(y + k, height) * width + x];
                    }
                    channel[y * width + x] = sum;
                }
            }
        }
        for (int i = 0; i < width * height; i++) {
            int a = toByte(channels[0][i]);
            float scale = a == 0 ? 0 : 255f / a;
            output.pixels[i] = (a << 24)
                    | (toByte(channels[1][i] * scale) << 16)
                    | (toByte(channels[2][i] * scale) << 8)
                    | toByte(channels[3][i] * scale);
        }
    }

    private float[] kernel() {
        int r = (int) Math.ceil(radius);
        float sigma = 0.4f * radius + 0.6f;
        float[] kernel = new float[2 * r + 1];
        float total = 0;
        for (int k = -r; k <= r; k++) {
            kernel[k + r] = (float) Math.exp(-(k * k) / (2 * sigma * sigma));
            total += kernel[k + r];
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= total;
        }
        return kernel;
    }

    private static int clamp(int value, int size) {
        return value < 0 ? 0 : (value >= size ? size - 1 : value);
    }

    private static int toByte(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    public void destroy() {
        input = null;
    }
}
