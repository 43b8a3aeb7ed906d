/*
 * Declares an abstract class with no members; it cannot be instantiated and gives subclasses
 * nothing beyond Object.
 */
package com.zalvelin.amei.vimport.video.mkv;

public abstract class MkvFormat {
}
