/*
 * Holds app-wide constants; only the sticker size floor is here.
 */
package com.ixvelin.superhero.coloringpages;

public class MyConstant {
    /** The smallest side, in pixels, that a sticker may be shrunk to. */
    public static final int STICKER_SIZE = 100;
}
