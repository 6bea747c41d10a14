/*
 * Links an activity host to its owner, whose Tracker keeps the last reported activity through a
 * weak reference.
 */
package app.lifecycle;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Hosts activities for its owner, whose tracker is told of each one. */
public final class ActivityHost {
    public final Owner owner;

    public ActivityHost(Owner owner) {
        this.owner = owner;
    }

    public static final class Owner {
        public final Tracker tracker = new Tracker();
    }

    /** Keeps the activity last reported without keeping it alive. */
    public static final class Tracker {
        private WeakReference<Activity> activity = new WeakReference<>(null);

        public void onActivity(Activity activity) {
            // Each report replaces the reference; the activity can still be collected once nothing
            // else holds it.
            this.activity = new WeakReference<>(activity);
        }
    }
}
