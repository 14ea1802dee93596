/*
 * Value object for call direction, compared by its int: Incoming holds 1 and Outgoing holds 2. Any
 * instance built with the same int equals these and has the same hash code, so comparisons must
 * use equals rather than ==.
 */
package com.jalnelix.sdk.model;

import java.io.Serializable;

//    呼出呼入
public class Direction implements Serializable {
    public static Direction Incoming = new Direction(1);
    public static Direction Outgoing = new Direction(2);
    private int val;

    public Direction(int val) {
        this.val = val;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Direction direction = (Direction) o;
        if (val != direction.val) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return val;
    }
}
