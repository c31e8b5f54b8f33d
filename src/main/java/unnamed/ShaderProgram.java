/*
 * Wraps one GL program id and must be used on the GL thread. compile builds it from source text,
 * the lookups find attribute and uniform locations, and use makes it current.
 * uniform(location).set(...) then writes values into the program in use. A failed compile or link
 * is only logged: programId is still set, and later calls then act on that program.
 */
package unnamed;

import android.opengl.GLES20;

/**
 * A linked GLSL program: attribute and uniform lookup, use, and uniform setters.
 */
public class ShaderProgram {
    /** The texture unit a program's diffuse texture is bound to. */
    public static int defaultTextureUnit = 0;

    public final String name;
    public int programId;
    private final Uniform setter = new Uniform();

    public ShaderProgram(String name) {
        this.name = name;
    }

    /** Compiles both sources and links them, replacing any program this object held. */
    public void compile(String vertexSource, String fragmentSource) {
        // Both stages are compiled even if the first one fails, so each failure gets its own log
        // line.
        int vs = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fs = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        programId = GLES20.glCreateProgram();
        GLES20.glAttachShader(programId, vs);
        GLES20.glAttachShader(programId, fs);
        GLES20.glLinkProgram(programId);
        int[] status = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0)
            AnalogClockWallpaper.logger.log(name + ": link failed: " + GLES20.glGetProgramInfoLog(programId), true);
        // The shaders are deleted only after linking; the linked program keeps working, and GL
        // frees the shader objects once they are detached.
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
    }

    private int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0)
            AnalogClockWallpaper.logger.log(name + ": compile failed: " + GLES20.glGetShaderInfoLog(shader), true);
        return shader;
    }

    /** The location of attribute name, declared in GLSL as type; -1 (logged) if the program lacks it. */
    public int getAttribute(String type, String name) {
        int location = GLES20.glGetAttribLocation(programId, name);
        // A name the GLSL optimised away also returns -1 and is logged here.
        if (location < 0)
            AnalogClockWallpaper.logger.log(this.name + ": no attribute " + type + " " + name, true);
        return location;
    }

    /** The location of uniform name, declared in GLSL as type; -1 (logged) if the program lacks it. */
    public int getUniform(String type, String name) {
        int location = GLES20.glGetUniformLocation(programId, name);
        if (location < 0)
            AnalogClockWallpaper.logger.log(this.name + ": no uniform " + type + " " + name, true);
        return location;
    }

    /**
     * Uniform setters act on the program in use, so use must come before them.
     */
    public void use() {
        GLES20.glUseProgram(programId);
    }

    /** The setter for the uniform at location (one object, reused by each call). */
    public Uniform uniform(int location) {
        // Because the setter object is shared, set must be called before the next uniform() call
        // changes its location.
        setter.location = location;
        return setter;
    }

    /**
     * Sets one uniform of the program in use.
     */
    public static class Uniform {
        public int location;

        public void set(float x) {
            GLES20.glUniform1f(location, x);
        }

        public void set(float x, float y) {
            GLES20.glUniform2f(location, x, y);
        }

        /** A 4x4 matrix, column-major. */
        public void set(float[] mat4) {
            GLES20.glUniformMatrix4fv(location, 1, false, mat4, 0);
        }

        public void set(Color c) {
            GLES20.glUniform4f(location, c.r, c.g, c.b, c.a);
        }
    }
}
