/*
 * Abstract base implementing the animation library's Writer interface, declaring no members.
 */
package app.io;

import com.github.penfeizhou.animation.io.Writer;

public abstract class BaseWriter implements Writer {
}
