package limit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melnerio.core.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hall's @ messages: ten a day; the count starts over on another day. */
@RunWith(RobolectricTestRunner.class)
public class SayLimitTest {

    @Test
    public void theEleventhOfADayIsRefusedAndTheNextDayStartsOver() {
        for (int i = 0; i < 10; i++) {
            assertTrue(SayLimit.canSayToday());
            SayLimit.recordSay();
        }
        assertFalse(SayLimit.canSayToday());

        SharedPreferenceUtils.put("last_say_time", System.currentTimeMillis() - 24 * 60 * 60 * 1000L);
        assertTrue(SayLimit.canSayToday());
        SayLimit.recordSay();
        assertTrue(SayLimit.canSayToday());
    }
}
