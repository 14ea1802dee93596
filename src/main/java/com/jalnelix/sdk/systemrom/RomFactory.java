/*
 * Closed set of ROM vendor kinds that SystemParm.getRomFactory returns. The constructor is
 * private, so OTHER, MIUI, HUAWEI and MEIZU are the only instances.
 */
package com.jalnelix.sdk.systemrom;

public class RomFactory {

    /**
     * The numeric values are 0, 2, 3 and 4, with 1 unused. equals and hashCode both use this
     * number.
     */
    public static final RomFactory OTHER = new RomFactory(0);
    public static final RomFactory MIUI = new RomFactory(2);
    public static final RomFactory HUAWEI = new RomFactory(3);
    public static final RomFactory MEIZU = new RomFactory(4);

    private final int value;

    private RomFactory(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return (true);
        if ((o == null) || (getClass() != o.getClass()))
            return (false);
        RomFactory rom = (RomFactory)o;
        return (value == rom.value);
    }

    @Override
    public int hashCode() {
        return (value);
    }
}
