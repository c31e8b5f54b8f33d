/*
 * Wraps a single GL texture whose id is created lazily on the first upload. Loading decodes on the
 * calling thread and passes the bitmap to the listener, which calls setBitmap. Because setBitmap
 * issues GL calls, the whole load must run on a thread with a current GL context. Flags are read
 * at upload time, so setFlags must come before the load that should use them.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * One GL texture. load decodes an image from assets or from a drawable and hands the bitmap to the
 * listener, which uploads it with setBitmap; bind makes it a shader's sampler.
 * Flags: 1 clamp S, 2 clamp T (else repeat), 4 linear minification, 8 linear magnification
 * (else nearest), 16 mipmaps.
 */
public class BitmapLayer {
    /**
     * Receives each decoded bitmap.
     */
    public interface BitmapLoadListener {
        void onBitmapLoaded(Bitmap bitmap);
    }

    public BitmapLoadListener listener;
    /** load does nothing while this is false. */
    public boolean enabled = true;
    public int flags;
    public int textureId;
    /** Size of the last bitmap set. */
    public int width, height;
    /** The asset path or drawable the last load decoded. */
    public String source;

    public BitmapLayer(BitmapLoadListener listener) {
        this.listener = listener;
    }

    /** Starts the layer over with these flags; the GL texture is made on the first setBitmap. */
    public void init(int flags) {
        this.flags = flags;
        // Zeroing textureId makes the next setBitmap generate a new texture; the old id is not
        // deleted here.
        textureId = 0;
        width = height = 0;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * Decodes the asset at path and hands it to the listener. alpha keeps an alpha channel
     * (ARGB_8888), else RGB_565; a scale above 0 resizes the bitmap by it.
     */
    public void load(AssetManager assets, String path, float scale, boolean alpha) {
        if (!enabled)
            return;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = alpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap;
        // try-with-resources closes the stream whether decoding succeeds or not; a missing asset
        // is logged, and the listener is not called.
        try (InputStream in = assets.open(path)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            AnalogClockWallpaper.logger.log("Cannot load " + path + ": " + e.getMessage(), true);
            return;
        }
        // A 1024x512 bitmap at scale 0.5 becomes a filtered 512x256 one; a scale of 0 or below
        // keeps the decoded size.
        if (scale > 0.0f)
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        source = path;
        listener.onBitmapLoaded(bitmap);
    }

    /** Decodes the drawable resId unscaled and hands it to the listener. */
    public void load(Context context, int resId) {
        if (!enabled)
            return;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inScaled false keeps the drawable's pixel size instead of scaling it to the screen
        // density.
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
        source = context.getResources().getResourceEntryName(resId);
        listener.onBitmapLoaded(bitmap);
    }

    /** Uploads bitmap into this layer's texture (made anew if the GL context lost it). */
    public void setBitmap(Bitmap bitmap, boolean mipmaps, boolean recycle) {
        // glIsTexture is false for an id that names no texture in the current context, as after a
        // lost context, so a fresh id is made instead of binding a stale one.
        if (textureId == 0 || !GLES20.glIsTexture(textureId)) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            textureId = ids[0];
        }
        // Flag 16 forces mipmaps even when the caller passed false; a caller's true is never
        // turned off.
        mipmaps |= (flags & 16) != 0;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,
                (flags & 1) != 0 ? GLES20.GL_CLAMP_TO_EDGE : GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,
                (flags & 2) != 0 ? GLES20.GL_CLAMP_TO_EDGE : GLES20.GL_REPEAT);
        // Flags 15 (1+2+4+8) give clamping on both axes and GL_LINEAR minification and
        // magnification; adding 16 turns the minification filter into GL_LINEAR_MIPMAP_NEAREST.
        int min = (flags & 4) != 0 ? GLES20.GL_LINEAR : GLES20.GL_NEAREST;
        if (mipmaps)
            min = (flags & 4) != 0 ? GLES20.GL_LINEAR_MIPMAP_NEAREST : GLES20.GL_NEAREST_MIPMAP_NEAREST;
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, min);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,
                (flags & 8) != 0 ? GLES20.GL_LINEAR : GLES20.GL_NEAREST);
        // Level 0 is uploaded in the bitmap's own format, and any mipmap levels are generated from
        // it afterwards.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        if (mipmaps)
            GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        // With recycle false the caller keeps the bitmap; ClockFaceLayer's listeners pass false.
        if (recycle)
            bitmap.recycle();
    }

    /** Binds the texture to unit and points the sampler uniform at it. */
    public void bind(int uniform, int unit) {
        // Leaves this unit active and the texture bound; the sampler uniform is set on the program
        // in use, so a shader must be in use first.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(uniform, unit);
    }
}
