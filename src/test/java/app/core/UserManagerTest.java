/*
 * Runs UserManager against a registered AppProvider. Two bundles are written for the same user and
 * game, and the test checks that they merge into one record. It then creates the game's temp and
 * work folders and removes the game. Afterwards the record must still be there, marked as removed,
 * and both folders must be gone.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.cocos.game.CocosGameUserManager;
import com.cocos.game.content.AppProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/** The mini-game runtime's record of each user's games (the apps table behind AppProvider). */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aGameRecordIsKeptUpdatedAndMarkedRemovedWithItsFiles() throws Exception {
        // Registers AppProvider with Robolectric, so a content resolver can reach it during this
        // test.
        Robolectric.setupContentProvider(AppProvider.class);
        UserManager users = new UserManager(Executors.newSingleThreadExecutor(), folder.newFolder("temp"), folder.newFolder("work"));
        Bundle played = new Bundle();
        played.putInt("rt_user_game_played", 1);
        played.putInt("scope.camera", 1);
        Bundle recording = new Bundle();
        recording.putInt("scope.record", 1);

        assertTrue(users.setGameInfo("u1", "g1", played));
        // The second write, with other keys, has to add to the first write rather than replace it:
        // all three flags read back as 1, and the count stays at one record.
        assertTrue(users.setGameInfo("u1", "g1", recording));
        Bundle record = users.getGameInfo("u1", "g1");
        assertEquals(1, record.getInt("rt_user_game_played"));
        assertEquals(1, record.getInt("scope.camera"));
        assertEquals(1, record.getInt("scope.record"));
        assertEquals(0, record.getInt("rt_user_game_removed"));
        assertEquals(1, users.listGameInfo().length);

        File temp = users.getTempDir("u1", "g1");
        File work = users.getWorkDir("u1", "g1");
        // Both mkdirs calls must succeed, so the later check shows that removeGame deleted these
        // folders.
        assertTrue(temp.mkdirs() && work.mkdirs());
        List<String> ends = new ArrayList<>();
        users.removeGame("u1", "g1", new CocosGameUserManager.UserRemoveGameListener() {
            @Override
            public void onSuccess() {
                ends.add("removed");
            }

            @Override
            public void onFailure(Throwable error) {
                ends.add(error.getMessage());
            }
        });
        // removeGame reports back later, so the main looper is run every 10 ms, up to 500 times,
        // until either callback arrives.
        for (int i = 0; i < 500 && ends.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(List.of("removed"), ends);
        // The record is still there after removal, with its removed flag set to 1.
        assertEquals(1, users.getGameInfo("u1", "g1").getInt("rt_user_game_removed"));
        assertFalse(temp.exists() || work.exists());
    }
}
