/*
 * The default u range of a hand runs from 0 to arrowWidth, which is the first 64-pixel column.
 */
package unnamed;

/**
 * The column of arrows.png a new hand starts with, in pixels of a 1024 wide texture.
 */
public class ArrowTextureColumn {
    public static final int arrowU0 = 0;
    public static final int arrowU1 = ClockDefaults.arrowWidth;
}
