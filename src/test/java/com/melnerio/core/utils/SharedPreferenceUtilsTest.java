/*
 * Checks that SharedPreferenceUtils hands stored values back as the type of the default passed to
 * get, and that absent or removed keys give back that default.
 */
package com.melnerio.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceUtilsTest {

    @Test
    public void valuesReadBackAsTheTypeTheDefaultAsksFor() {
        // MainActivity stores the protocol version as the server sends it and reads it as a float.
        SharedPreferenceUtils.put("ProtocolUpdate", 2.5d);
        // A double stored as 2.5 reads back as float 2.5 when the default is a float, and as
        // double 2.5 through getDouble.
        assertEquals(2.5f, (float) SharedPreferenceUtils.get("ProtocolUpdate", 0f), 0f);
        assertEquals(2.5d, SharedPreferenceUtils.getDouble("ProtocolUpdate", 0d), 0d);

        SharedPreferenceUtils.put("notications_dialog_time", 1700000000000L);
        // The long default keeps a millisecond timestamp beyond int range intact.
        assertEquals(1700000000000L, (long) SharedPreferenceUtils.get("notications_dialog_time", 0L));

        assertEquals(true, SharedPreferenceUtils.get("absent", true));
        // An absent key returns the given default, true or null.
        assertNull(SharedPreferenceUtils.getString("absent", null));
        SharedPreferenceUtils.put("search_history_1", "a,b");
        SharedPreferenceUtils.remove("search_history_1");
        // After remove, get returns the empty-string default rather than the old value.
        assertEquals("", SharedPreferenceUtils.get("search_history_1", ""));
    }
}
