/*
 * Does one of three jobs, picked by kind. Kind 0 runs a loop that samples CPU usage into fields of
 * GameActivity about once a second. Kind 1 shows a formatted message. Any other kind starts the
 * game unless its state says it is already running. The CPU loop keeps its previous readings in
 * the activity between passes, so each value is a difference against the last pass. The loop stops
 * when cpuMonitorRunning turns false or the thread is interrupted.
 */
package app.ui;

import android.os.SystemClock;

import c.MathUtils;

import com.teltevo.recomp.GameActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StatsPollTask implements Runnable {
    public final int kind;
    public final GameActivity activity;

    public StatsPollTask(GameActivity gameActivity, int i) {
        this.kind = i;
        this.activity = gameActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                GameActivity gameActivity = this.activity;
                // The flag is checked only once per pass, so stopping can take up to one
                // one-second sleep to take effect.
                while (gameActivity.cpuMonitorRunning) {
                    // System-wide usage from /proc/stat first, this process's CPU time as fallback.
                    boolean sampled = false;
                    try {
                        File file = new File("/proc/stat");
                        if (file.exists()) {
                            InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
                            BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                            String line;
                            try {
                                line = bufferedReader.readLine();
                            } catch (Throwable th) {
                                bufferedReader.close();
                                throw th;
                            }
                            bufferedReader.close();
                            // Only the aggregate first line is read; it starts with cpu, followed
                            // by tick counters in user, nice, system, idle, iowait order.
                            if (line != null && line.startsWith("cpu ")) {
                                // Splitting on runs of whitespace absorbs the double space after
                                // cpu, so field 0 is the label and the counters start at index 1.
                                Pattern pattern = Pattern.compile("\\s+");
                                Matcher matcher = pattern.matcher(line);
                                List fields;
                                if (matcher.find()) {
                                    ArrayList parts = new ArrayList(10);
                                    int start = 0;
                                    do {
                                        parts.add(line.subSequence(start, matcher.start()).toString());
                                        start = matcher.end();
                                    } while (matcher.find());
                                    parts.add(line.subSequence(start, line.length()).toString());
                                    fields = parts;
                                } else {
                                    fields = Collections.singletonList(line);
                                }
                                if (fields.size() >= 5) {
                                    long user = Long.parseLong((String) fields.get(1));
                                    long nice = Long.parseLong((String) fields.get(2));
                                    long system = Long.parseLong((String) fields.get(3));
                                    long idle = Long.parseLong((String) fields.get(4));
                                    long iowait = fields.size() > 5 ? Long.parseLong((String) fields.get(5)) : 0L;
                                    long total = user + nice + system + idle + iowait;
                                    long idleTotal = idle + iowait;
                                    long lastTotal = gameActivity.lastCpuTotal;
                                    // The first pass has no baseline and only stores totals; the
                                    // greater-than check also keeps totalDelta from being zero.
                                    // Example: last total 1000 with idle 800, now 1100 with idle
                                    // 850, gives (100 - 50) / 100 = 50%.
                                    if (lastTotal > 0 && total > lastTotal) {
                                        long totalDelta = total - lastTotal;
                                        gameActivity.cpuUsage = (float) (totalDelta - (idleTotal - gameActivity.lastCpuIdle)) / totalDelta * 100.0f;
                                    }
                                    gameActivity.lastCpuTotal = total;
                                    gameActivity.lastCpuIdle = idleTotal;
                                    sampled = true;
                                }
                            }
                        }
                    } catch (Exception unused) {
                    }
                    // This fallback measures only this process. It is used when /proc/stat is
                    // missing, unreadable or malformed, since any parse exception leaves sampled
                    // false.
                    if (!sampled) {
                        try {
                            File file2 = new File("/proc/self/stat");
                            if (file2.exists()) {
                                String stat = new String(Files.readAllBytes(file2.toPath()), StandardCharsets.UTF_8).trim();
                                // The process name sits in parentheses and may contain spaces, so
                                // the last ')' marks its end. Skipping two characters lands on the
                                // state field, which makes indices 11 and 12 the user and system
                                // times.
                                int nameEnd = stat.lastIndexOf(')');
                                if (nameEnd > 0) {
                                    String rest = stat.substring(nameEnd + 2);
                                    List statFields = Arrays.asList(rest.split(" "));
                                    long processTicks = Long.parseLong((String) statFields.get(11)) + Long.parseLong((String) statFields.get(12));
                                    long now = SystemClock.elapsedRealtime();
                                    long lastTime = gameActivity.lastSampleTime;
                                    if (lastTime > 0 && now > lastTime) {
                                        long elapsed = now - lastTime;
                                        // Each tick is taken as 10 ms. Example: 50 more ticks over
                                        // 1000 ms on 4 cores gives 500 / 4000 * 100 = 12.5%,
                                        // clamped to 0–100.
                                        long cpuMillis = (processTicks - gameActivity.lastProcessTicks) * 10;
                                        int cores = Runtime.getRuntime().availableProcessors();
                                        if (cores < 1) {
                                            cores = 1;
                                        }
                                        gameActivity.cpuUsage = MathUtils.coerceIn((float) cpuMillis / (elapsed * cores) * 100.0f, 0.0f, 100.0f);
                                    }
                                    gameActivity.lastProcessTicks = processTicks;
                                    gameActivity.lastSampleTime = now;
                                    sampled = true;
                                }
                            }
                        } catch (Exception unused) {
                        }
                        if (!sampled) {
                            // -1 marks that neither source gave a reading on this pass.
                            gameActivity.cpuUsage = -1.0f;
                        }
                    }
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException unused) {
                        // Interruption ends the loop instead of being swallowed.
                        break;
                    }
                }
                break;
            case 1:
                // The message is a formatted string resource filled with the word zip.
                String string = this.activity.getString(2131558457, "zip");
                this.activity.showMessage(string);
                break;
            default:
                GameActivity gameActivity2 = this.activity;
                // This guard stops a second start from being issued while the game is running.
                if (gameActivity2.getGameState().running) {
                    return;
                }
                gameActivity2.startGame();
                break;
        }
    }
}
