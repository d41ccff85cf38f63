/*
 * The name tie-break keeps files with equal times in a fixed order. This includes missing files,
 * whose lastModified is 0.
 */
package app.ui;

import java.io.File;
import java.util.Comparator;

/** Kind 0 orders files oldest first, by modification time and then by name. */
public final class FileComparator implements Comparator<File> {
    public final int kind;

    public FileComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(File first, File second) {
        int order = Long.compare(first.lastModified(), second.lastModified());
        return order != 0 ? order : first.getName().compareTo(second.getName());
    }
}
