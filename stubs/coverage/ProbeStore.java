// Stand-in for the coverage-probe runtime that an instrumented class asks for its probe array.
package coverage;

import java.util.HashMap;
import java.util.Map;

public final class ProbeStore {
    private static final Map<Long, boolean[]> PROBES = new HashMap<>();

    private ProbeStore() {
    }

    /** The probe array of one class, made on its first call and the same one after. */
    public static synchronized boolean[] getProbes(int probeCount, String className, long classId) {
        return PROBES.computeIfAbsent(classId, id -> new boolean[probeCount]);
    }
}
