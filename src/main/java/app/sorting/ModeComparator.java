package app.sorting;

import java.util.Comparator;

import items.Records;

// Single comparator class shared by two orderings, selected by mode.
public final class ModeComparator implements Comparator {
    public final int mode;

    public ModeComparator(int mode) { this.mode = mode; }

    @Override
    public final int compare(Object a, Object b) {
        switch (mode) {
            case 0: {
                // Descending by score
                Ranking.ScoredItem t1 = (Ranking.ScoredItem) a, t2 = (Ranking.ScoredItem) b;
                // Arguments are swapped so higher scores come first.
                return Integer.compare(t2.score, t1.score);
            }
            // Any mode other than 0 lands here; both arguments must be Records.IndexedItem or the
            // cast throws ClassCastException.
            default: {
                // Ascending by index
                Records.IndexedItem i1 = (Records.IndexedItem) a, i2 = (Records.IndexedItem) b;
                return i1.index - i2.index;
            }
        }
    }
}
