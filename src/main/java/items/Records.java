/*
 * Holds IndexedItem, an immutable wrapper around one int position with no ordering of its own.
 */
package items;

public final class Records {

    /** An item kept at a position; ModeComparator's other modes order by it. */
    public static final class IndexedItem {
        public final int index;

        public IndexedItem(int index) {
            this.index = index;
        }
    }
}
