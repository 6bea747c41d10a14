/*
 * Immutable integer point with value equality, a hash built from both coordinates, "[x, y]" text
 * output and a shared comparator that orders by y alone.
 */
package app.view;

import java.util.Comparator;

public final class Point {
    public final int xCoord;
    public final int yCoord;

    /**
     * Orders points by ascending y only, so two points with the same y compare as equal whatever
     * their x values are.
     */
    public static Comparator yComparator = new Comparator() {
        public final int compare(Object newPoint1, Object newPoint2) {
            Point point1 = (Point) newPoint1;
            Point point2 = (Point) newPoint2;
            return point1.yCoord - point2.yCoord;
        }
    };

    public Point(int xCoord, int yCoord) {
        this.xCoord = xCoord;
        this.yCoord = yCoord;
    }

    public final boolean equals(Object obj) {
        // A null argument or any object that is not a Point is unequal.
        if (obj != null && obj.getClass() == Point.class) {
            Point point = (Point) obj;
            return this.yCoord == point.yCoord && this.xCoord == point.xCoord;
        }
        return false;
    }

    public final int hashCode() {
        // For example, the point (1, 2) hashes to 31 * 1 + 2 = 33.
        return 31 * this.xCoord + this.yCoord;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("[");
        sb.append(this.xCoord);
        sb.append(", ");
        sb.append(this.yCoord);
        sb.append("]");
        return sb.toString();
    }
}
