package com.quaratra.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DensityUtilsTest {

    @Test
    @Config(qualifiers = "hdpi")
    public void dpRoundsToTheNearestPixelAtTheScreensDensity() {
        Context context = RuntimeEnvironment.getApplication();
        // Density 1.5: 3dp is 4.5px, which rounds to 5; 10dp is exactly 15.
        assertEquals(5, DensityUtils.dip2px(context, 3));
        assertEquals(15, DensityUtils.dpToPx(context, 10.0));
        assertEquals(15, DensityUtils.dpToPx(10));
        assertEquals(15, DensityUtilsKt.dipToPx(context, 10.0));
    }
}
