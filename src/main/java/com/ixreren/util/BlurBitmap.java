package com.ixreren.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

/**
 * Produces a blurred copy of a bitmap; the source bitmap is left as it was.
 */
public class BlurBitmap {
	/**
	 * Blurs a copy of the bitmap with RenderScript.
	 * 
	 * @param context
	 *            the application context
	 * @param image
	 *            the bitmap to be blurred
	 * @return the blurred bitmap
	 */
	public static Bitmap blurImage(Context context, Bitmap image) {
		Bitmap outputBitmap;

		RenderScript rs = RenderScript.create(context);
		// A mutable ARGB_8888 copy is needed because the U8_4 blur element works on four bytes per
		// pixel, and the result is written back into it.
		outputBitmap = image.copy(Bitmap.Config.ARGB_8888, true);
		final Allocation input = Allocation.createFromBitmap(rs, outputBitmap, Allocation.MipmapControl.MIPMAP_NONE,
		    Allocation.USAGE_SHARED);
		final Allocation output = Allocation.createTyped(rs, input.getType());
		final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
		script.setInput(input);
		// 25 is the largest radius ScriptIntrinsicBlur accepts.
		script.setRadius(25);
		script.forEach(output);
		// The output overwrites the copy that also served as input, so only one new bitmap is
		// made.
		output.copyTo(outputBitmap);
		script.destroy();
		input.destroy();
		output.destroy();
		rs.destroy();
		return outputBitmap;
	}

}
