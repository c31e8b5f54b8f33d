/*
 * Caches compiled shader programs by name. load reads the two GLSL sources from assets and
 * compiles them into a ShaderProgram kept in the map, and get returns that program.
 */
package unnamed;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;

/**
 * The scene's shader programs by name, compiled from assets/shaders/NAME.vert and NAME.frag.
 */
public class ShaderManager {
    private final HashMap<String, ShaderProgram> programs = new HashMap<>();

    /** The program loaded under name, or null. */
    public ShaderProgram get(String name) {
        return programs.get(name);
    }

    /**
     * Compiles and links shaders/NAME.vert and shaders/NAME.frag on the GL thread. Loading a name
     * again (after the GL context was lost) recompiles into the same ShaderProgram object, so the
     * renderers' references stay valid.
     */
    public ShaderProgram load(AssetManager assets, String name) {
        ShaderProgram program = programs.get(name);
        // The object is created only on first load; later loads reuse it, which keeps renderer
        // references stable.
        if (program == null) {
            program = new ShaderProgram(name);
            programs.put(name, program);
        }
        program.compile(read(assets, "shaders/" + name + ".vert"), read(assets, "shaders/" + name + ".frag"));
        return program;
    }

    private static String read(AssetManager assets, String path) {
        try (InputStream in = assets.open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream, which ends the loop; with a non-empty buffer it
            // never returns 0 before then.
            for (int n; (n = in.read(buf)) > 0; )
                out.write(buf, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A missing or unreadable asset is rethrown unchecked, with the asset path as the
            // message, so load itself declares no checked exception.
            throw new UncheckedIOException(path, e);
        }
    }
}
