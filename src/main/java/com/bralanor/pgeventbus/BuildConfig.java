package com.bralanor.pgeventbus;

import coverage.ProbeStore;

public final class BuildConfig {

    public static transient boolean[] $jacocoData;
    public static final boolean DEBUG;
    public static final String BUILD_TYPE = "release";
    @Deprecated
    public static final String APPLICATION_ID = "com.bralanor.pgeventbus";
    public static final String LIBRARY_PACKAGE_NAME = "com.bralanor.pgeventbus";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";

    static {
        boolean[] probes = $jacocoInit();
        DEBUG = true;
        probes[1] = true;
    }

    public BuildConfig() {
        boolean[] probes = $jacocoInit();
        probes[0] = true;
    }

    // Lazily fetches the coverage probe array for this class.
    public static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        boolean[] created = ProbeStore.getProbes(2, "com/games24x7/pgeventbus/BuildConfig", 7434300431501180115L);
        $jacocoData = created;
        return created;
    }
}
