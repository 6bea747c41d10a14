// Stand-in: protobuf-lite's GeneratedMessageLite (i_2) and its Builder (a_2, whose m() is build())
// under the obfuscated names app/tasks use; the app's messages (app.metrics.Metric) build themselves.
package com.google.protobuf;

public abstract class i_2 {
    public abstract static class a_2 {
        public abstract i_2 m();
    }
}
