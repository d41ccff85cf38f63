/*
 * Writes one captured bitmap to a directory as a JPEG at quality 70, then trims that directory to
 * a fixed number of frames. It ends by clearing the saving flag on the FrameCapture object it was
 * given.
 */
package app.ui;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public final class FrameSaveTask implements Runnable {
    public final File dir;
    public final int index;
    public final long timestamp;
    public final FrameCapture state;
    public final Bitmap bitmap;

    public FrameSaveTask(int i, long j, FrameCapture capture, Bitmap bitmap, File file) {
        this.dir = file;
        this.index = i;
        this.timestamp = j;
        this.state = capture;
        this.bitmap = bitmap;
    }

    @Override // java.lang.Runnable
    public final void run() {
        File file = this.dir;
        int i = this.index;
        long j = this.timestamp;
        FrameCapture capture = this.state;
        Bitmap bitmap = this.bitmap;
        try {
            // The name pads the index to four digits and appends the timestamp, so index 7 at 1234
            // ms becomes f0007_1234ms.jpg; Locale.US keeps the digits ASCII.
            FileOutputStream fileOutputStream = new FileOutputStream(new File(file, String.format(Locale.US, "f%04d_%dms.jpg", Arrays.copyOf(new Object[]{Integer.valueOf(i), Long.valueOf(j)}, 2))));
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
            } catch (Throwable th) {
                fileOutputStream.close();
                throw th;
            }
            fileOutputStream.close();
            File[] files = file.listFiles();
            if (files != null) {
                // Keep only the newest 180 frames.
                List sorted = Arrays.stream(files).sorted(new FileComparator(0)).collect(Collectors.toList());
                // The number to delete is the excess over 180, counted from the front of the
                // sorted list: 200 files remove the first 20, while 150 files clamp to zero and
                // nothing is deleted.
                int size = sorted.size() - 180;
                if (size < 0) {
                    size = 0;
                }
                Iterator it = sorted.subList(0, size).iterator();
                while (it.hasNext()) {
                    ((File) it.next()).delete();
                }
            }
        } catch (Throwable unused) {
        }
        // This line is reached even after a failed write or listing, because the catch above
        // swallows every Throwable.
        capture.saving = false;
    }
}
