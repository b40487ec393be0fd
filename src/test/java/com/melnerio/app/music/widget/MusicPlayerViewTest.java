/*
 * Runs the room music strip and PlayerModel with Ben in his room and the voice engine started. One
 * test goes from the strip through MusicListActivity to playing and then pausing a song. The other
 * two share a setup that queues a 3-minute song before one whose file does not exist, then advance
 * the main looper's clock past the song's end. Screens opens activities as a rule, and
 * TemporaryFolder holds the song files. stopTheMusic empties the player list and the music
 * database so no songs carry into the next test.
 */
package com.melnerio.app.music.widget;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;
import com.melnerio.app.Screens;
import com.melnerio.app.music.activity.MusicListActivity;
import com.melnerio.app.database.AppDataBase;
import com.melnerio.core.RoomSession;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.manager.AudioEngineManager;
import com.melnerio.core.music.db.bean.LocalMusicBean;
import com.melnerio.core.music.model.PlayerModel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Room music: the strip a user on a mic has opens the song list when nothing is queued; a song tapped there plays and the strip pauses it. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerViewTest {
    /**
     * Ben's uid, used both to enter his room and to start the engine.
     */
    private static final long BEN = 100002;

    @Rule
    public final Screens screens = new Screens();

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @After
    public void stopTheMusic() {
        // Stops playback before leaving the engine's channel and logging out. The player list and
        // the database are emptied last.
        PlayerModel.get().stop();
        AudioEngineManager.get().leaveChannel();
        await(AuthModel.get().logout());
        PlayerModel.get().setLocalMusicBeanList(Collections.emptyList());
        offTheMainThread(() -> AppDataBase.getInstance().getLocalMusicDao().clearAll());
    }

    /** Room refuses queries on the main thread. */
    private static void offTheMainThread(Runnable query) {
        // Runs the query on a new thread and joins it, so the caller continues only once it has
        // finished. An interruption fails the test.
        Thread thread = new Thread(query);
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aSongTappedInTheListPlaysAndTheRoomsStripPausesIt() throws Exception {
        // Ben sits on a mic in his room: the room's voice engine runs.
        RoomSession.login("13800000002");
        RoomSession.enter(BEN);
        // The engine starts with no type given, as in theMusicStopsWhenTheNextSongsFileIsGone.
        AudioEngineManager.get().startRtcEngine(BEN, null);
        // From here the app's own schedulers: the song list reads its database off the main thread.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        File file = folder.newFile("qingtian.mp3");
        // Gives the empty temp file a duration of 180000 ms, three minutes, through Robolectric's
        // metadata shadow.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "180000");
        LocalMusicBean song = new LocalMusicBean();
        song.setSongName("晴天");
        song.setArtistName("周杰伦");
        song.setLocalUri(file.getPath());
        offTheMainThread(() -> AppDataBase.getInstance().getLocalMusicDao().insertLocalMusicBean(song));
        Activity room = screens.open(Activity.class);
        FrameLayout roomView = new FrameLayout(room);
        room.setContentView(roomView);
        // The strip is inflated with attachToRoot false and then added by hand, so the cast
        // applies to the strip itself rather than to the parent frame.
        MusicPlayerView strip = (MusicPlayerView) LayoutInflater.from(room)
                .inflate(R.layout.layout_vs_music_player_stub, roomView, false);
        roomView.addView(strip);

        // Nothing is queued in PlayerModel, so play/pause here must open the song list rather than
        // play.
        strip.findViewById(R.id.music_play_pause).performClick();
        Intent list = shadowOf(room).getNextStartedActivity();
        assertEquals(MusicListActivity.class.getName(), list.getComponent().getClassName());
        MusicListActivity songs = screens.open(MusicListActivity.class, list);
        RecyclerView rows = songs.findViewById(R.id.recycler_view);
        // Row 0 exists only after the database read completes and the list binds.
        idleUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container).performClick();

        assertEquals(PlayerModel.STATE_PLAY, PlayerModel.get().getState());
        assertEquals("晴天", PlayerModel.get().getCurrent().getSongName());
        // The strip's song name updates asynchronously after playback starts.
        idleUntil(() -> "晴天".contentEquals(((TextView) strip.findViewById(R.id.music_name)).getText()));
        strip.findViewById(R.id.music_play_pause).performClick();
        assertEquals(PlayerModel.STATE_PAUSE, PlayerModel.get().getState());
        strip.unregister();
    }

    /** Ben in his room, on the engine of this type, plays a 3-minute song; the list's next song has no file. Returns the room id. */
    private long benPlaysASongBeforeOneWhoseFileIsGone(String audioSdkType) throws Exception {
        RoomSession.login("13800000002");
        // enter returns the session whose room id the Zego test needs to rejoin the channel.
        long roomId = RoomSession.enter(BEN).getRoomId();
        AudioEngineManager.get().startRtcEngine(BEN, audioSdkType);
        File file = folder.newFile("qingtian.mp3");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "180000");
        LocalMusicBean song = new LocalMusicBean();
        song.setLocalUri(file.getPath());
        LocalMusicBean gone = new LocalMusicBean();
        // This path is inside the temp folder but never created, so the second entry has no file.
        gone.setLocalUri(new File(folder.getRoot(), "daoxiang.mp3").getPath());
        PlayerModel.get().setLocalMusicBeanList(Arrays.asList(song, gone));
        // The test requires play to return 0 for the first song.
        assertEquals(0, PlayerModel.get().play(song));
        return roomId;
    }

    @Test
    public void theMusicStopsWhenTheNextSongsFileIsGone() throws Exception {
        benPlaysASongBeforeOneWhoseFileIsGone(null);

        // Three simulated minutes reach the end of the 180000 ms song. The player moves on to the
        // entry with no file and must end in STATE_STOP.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));

        assertEquals(PlayerModel.STATE_STOP, PlayerModel.get().getState());
    }

    @Test
    public void theSongPlaysOnWhenTheZegoRoomIsJoinedAgain() throws Exception {
        long roomId = benPlaysASongBeforeOneWhoseFileIsGone("zego");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));

        // The room's player is made anew: the old one no longer ends the song at 3:00.
        AudioEngineManager.get().resetChannel();
        AudioEngineManager.get().joinChannel(roomId, BEN);
        // One minute before plus 150 seconds here makes 3:30, past the old 3:00 end, yet the state
        // must still be STATE_PLAY.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(150));

        assertEquals(PlayerModel.STATE_PLAY, PlayerModel.get().getState());
    }
}
