/*
 * The tag passed to forTag or the constructor is not kept, and log outputs nothing.
 */
package unnamed;

public class TagLogger {

    public TagLogger(String tag) {}

    public static TagLogger forTag(String tag) {
        return new TagLogger(tag);
    }

    public void log(String message) {}
}
