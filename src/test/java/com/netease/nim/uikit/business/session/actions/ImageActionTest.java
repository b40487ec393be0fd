/*
 * Runs the chat's picture action end to end. MediaStoreRows supplies one real JPEG, ImServer
 * accepts the login and records delivered messages, and a bare FragmentActivity hosts a
 * MessageFragment whose only action is ImageAction. Clicking the action starts EasyPhotosActivity
 * for a result; the test builds that activity from the captured intent, picks the picture, and
 * passes the result back to the fragment by hand. It then waits until ImServer holds an image
 * message for the peer. waitFor idles the main looper between checks, both for the activity start
 * and for the send.
 */
package com.netease.nim.uikit.business.session.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;
import com.melnerio.library.easyphoto.ui.EasyPhotosActivity;
import com.melnerio.library.easyphoto.ui.MediaStoreRows;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** The chat's picture button: the album opens, a picture is picked, and it is sent as an image message. */
@RunWith(RobolectricTestRunner.class)
public class ImageActionTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aPictureFromTheAlbumIsSentToTheChat() throws IOException {
        File picture = folder.newFile("beach.jpg");
        // Writes an 8 by 6 JPEG so the file holds a readable image.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        // The static rows are cleared first, so the provider serves only this picture.
        MediaStoreRows.files.clear();
        MediaStoreRows.types.clear();
        MediaStoreRows.add(picture, "image/jpeg");
        Robolectric.buildContentProvider(MediaStoreRows.class).create(MediaStore.AUTHORITY);
        ImServer server = ImServer.get();
        // Resets ImServer, registers account 1001 and logs in synchronously before any UI exists.
        server.reset();
        server.registerAccount("1001", "t");
        NIMClient.syncRequest(NIMClient.getService(AuthService.class).login(new LoginInfo("1001", "t")));

        FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageFragment fragment = new MessageFragment();
        SessionCustomization customization = new SessionCustomization();
        // Only ImageAction is added, so it is the first child of the action row clicked below.
        customization.actions = new ArrayList<>();
        customization.actions.add(new ImageAction());
        Bundle args = new Bundle();
        // The arguments name the peer account 2002, a one-to-one session and the customization.
        args.putString("account", "2002");
        args.putSerializable("type", SessionTypeEnum.P2P);
        args.putSerializable("customization", customization);
        fragment.setArguments(args);
        // commitNow attaches the fragment at once, and idling the looper runs posted work before
        // the fragment's views are read.
        chat.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup actionRow = fragment.getView().findViewById(com.netease.nim.uikit.R.id.actionsLayout);
        actionRow.getChildAt(0).performClick();
        // Waits until the start request is recorded, then takes it so the album can be built from
        // the same intent.
        waitFor(() -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult open = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(EasyPhotosActivity.class.getName(), open.intent.getComponent().getClassName());

        Activity album = Robolectric.buildActivity(EasyPhotosActivity.class, open.intent).setup().get();
        RecyclerView grid = album.findViewById(R.id.rv_photos);
        // Measure and layout by hand make the grid create its first view holder.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        album.findViewById(R.id.tv_done).performClick();
        // Pressing done finishes the album with its result set.
        assertTrue(album.isFinishing());

        // The session screen hands its results on to the conversation.
        fragment.onActivityResult(open.requestCode, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        // Waits until account 2002 has received the message.
        waitFor(() -> !server.receivedBy("2002").isEmpty());
        List<IMMessage> received = server.receivedBy("2002");
        assertEquals(MsgTypeEnum.image, received.get(0).getMsgType());
    }

    private static void waitFor(BooleanSupplier done) {
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, about 5 seconds; on
        // timeout it returns quietly and the assertions that follow fail.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt sets the thread's flag again instead of being swallowed.
                Thread.currentThread().interrupt();
            }
        }
    }
}
