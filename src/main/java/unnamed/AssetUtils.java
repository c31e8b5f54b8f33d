/*
 * Tests an asset path by opening and closing it without reading; any IOException, a missing file
 * included, yields false.
 */
package unnamed;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Asset helpers.
 */
public class AssetUtils {
    /** True if the asset at path can be opened. */
    public static boolean exists(AssetManager assets, String path) {
        try {
            InputStream in = assets.open(path);
            in.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
