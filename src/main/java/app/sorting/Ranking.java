/*
 * Holds ScoredItem, an immutable item carrying only the int score fixed when it is made.
 */
package app.sorting;

public final class Ranking {

    /** An item ranked by its score; ModeComparator's mode 0 puts higher scores first. */
    public static final class ScoredItem {
        public final int score;

        public ScoredItem(int score) {
            this.score = score;
        }
    }
}
