/*
 * Pairs a fixed folder with a volatile saving flag, whose writes other threads see at once.
 */
package app.ui;

import java.io.File;

/** Where captured frames go, and whether one is being written now. */
public final class FrameCapture {
    public final File dir;
    public volatile boolean saving;

    public FrameCapture(File dir) {
        this.dir = dir;
    }
}
