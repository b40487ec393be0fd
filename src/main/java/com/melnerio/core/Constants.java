package com.melnerio.core;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Constants {

    /**
     * Mic positions of a dating room's male seats: the first row of its two rows of four
     * (positions 0 to 3); positions 4 to 7 are the female seats.
     */
    public static final List<Integer> maleIndex = Collections.unmodifiableList(Arrays.asList(0, 1, 2, 3));

    private Constants() {
    }
}
