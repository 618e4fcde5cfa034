/*
 * Glide transformation that blurs each bitmap with RenderScript's intrinsic blur, using one
 * RenderScript context created per instance in the constructor.
 */
package com.sysatec.wallpaper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {
    private RenderScript rs;

    public BlurTransformation(Context context) {
        rs = RenderScript.create(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Blurs a mutable ARGB_8888 copy, whose four bytes per pixel match the U8_4 element of the
        // script. The result is written back into that copy.
        Bitmap blurredBitmap = toTransform.copy(Bitmap.Config.ARGB_8888, true);

        Allocation input = Allocation.createFromBitmap(
                rs, // context
                blurredBitmap, //source
                Allocation.MipmapControl.MIPMAP_FULL,
                Allocation.USAGE_SHARED // usage
        );

        // The output has the same type as the input, so copyTo can move the result straight into
        // the bitmap.
        Allocation output = Allocation.createTyped(rs, input.getType());

        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setInput(input);

        // Set the blur radius. 0 < radius <= 25
        script.setRadius(10);

        // start the ScriptIntrinsicBlur
        script.forEach(output);

        // Copy the output to the blurred bitmap
        output.copyTo(blurredBitmap);
        // The allocations are destroyed only after copyTo has moved the result out of them.
        input.destroy();
        output.destroy();
        script.destroy();

        return blurredBitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // A fixed key fits here because the radius is fixed at 10, so every instance gives the
        // same output for the same source.
        messageDigest.update("blur transformation".getBytes());
    }
}
