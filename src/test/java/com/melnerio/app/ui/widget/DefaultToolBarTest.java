/*
 * Builds the toolbar by hand inside a bare activity and sets its title and right text. It then
 * collects the visible TextView children in layout order and checks they show just those two
 * strings. A click on the right text view must reach the listener exactly once.
 */
package com.melnerio.app.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.melnerio.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The screens' title bar shows its title and right text, and a tap on the right text reaches the screen. */
@RunWith(RobolectricTestRunner.class)
public class DefaultToolBarTest {

    @Test
    public void theTitleShowsAndTheRightTextTapReachesTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DefaultToolBar bar = new DefaultToolBar(activity, null);
        activity.setContentView(bar);
        AtomicInteger taps = new AtomicInteger();
        // taps counts each listener call, so the final assertion catches both a missed and a
        // doubled call.
        bar.setOnRightTextClickListener(taps::incrementAndGet);

        bar.setCenterTitle("Wallet");
        bar.setRightText("Details");
        List<String> shown = new ArrayList<>();
        // Only direct children are walked and hidden ones are skipped, so the expected list checks
        // the order and that no other text is visible.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof TextView && bar.getChildAt(i).isShown()) {
                shown.add(((TextView) bar.getChildAt(i)).getText().toString());
            }
        }
        assertEquals(List.of("Wallet", "Details"), shown);
        bar.findViewById(R.id.tv_right_text).performClick();
        assertEquals(1, taps.get());
    }
}
