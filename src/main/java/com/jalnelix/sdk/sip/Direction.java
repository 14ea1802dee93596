/*
 * Serializable value type for call direction: the constants Incoming (1) and Outgoing (2) are
 * compared by their int only, so any Direction with the same number counts as equal.
 */
package com.jalnelix.sdk.sip;

import java.io.Serializable;

public class Direction implements Serializable {
    private int val = 0;
    public static Direction Incoming = new Direction(1);
    public static Direction Outgoing = new Direction(2);

    public Direction(int i) {
        this.val = i;
    }

    /**
     * Equality needs the exact same class and the same val, so new
     * Direction(1).equals(Direction.Incoming) is true; hashCode returns val, which keeps the two
     * consistent.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            Direction direction = (Direction)o;
            return this.val == direction.val;
        } else {
            return false;
        }
    }

    public int hashCode() {
        return this.val;
    }
}
