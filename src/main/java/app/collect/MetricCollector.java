/*
 * Each collect call reads the first line of a stat file and sums own and child CPU ticks. It then
 * converts them to microseconds and returns a Reading stamped with the caller's time.
 */
package app.collect;

import app.logging.TraceLogger;
import app.metrics.Reading;
import app.timing.Timestamp;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/** Reads the process's CPU time from its stat file (/proc/self/stat) and keeps the readings. */
public class MetricCollector {
    public static final TraceLogger logger = new TraceLogger("MetricCollector");
    public final Queue<Reading> readings = new ConcurrentLinkedQueue<>();
    private final String statPath;
    private final long microsPerTick;

    public MetricCollector(String statPath, long clockTicksPerSecond) {
        this.statPath = statPath;
        // This is integer division: 100 ticks per second gives 10000 microseconds per tick, and a
        // rate that doesn't divide a million evenly is rounded down.
        this.microsPerTick = 1_000_000L / clockTicksPerSecond;
    }

    /** User and system time (own and waited-for children's) at time, or null when the file can't be read. */
    public Reading collect(Timestamp time) {
        try (BufferedReader reader = new BufferedReader(new FileReader(statPath))) {
            String line = reader.readLine();
            // The fields after "pid (name) ": utime, stime, cutime and cstime are the 12th to 15th.
            String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
            // For example, utime 150 and cutime 50 ticks at 10000 microseconds per tick give a
            // user time of 2000000 microseconds.
            long user = Long.parseLong(fields[11]) + Long.parseLong(fields[13]);
            long system = Long.parseLong(fields[12]) + Long.parseLong(fields[14]);
            return new Reading(time.currentMicros(), user * microsPerTick, system * microsPerTick);
        } catch (IOException | RuntimeException error) {
            logger.warn("Unable to read CPU time from " + statPath + ": " + error);
            return null;
        }
    }
}
