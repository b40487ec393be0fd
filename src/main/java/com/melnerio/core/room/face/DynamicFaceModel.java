/*
 * Keeps the room's current list of faces and sends a face to the chat room.
 * onReceiveOnlineFaceJson replaces the list from the server's JSON and points each FaceInfo at the
 * folder for that version. When that folder is absent, it downloads and unpacks the zip on an io
 * thread. Readers get copies of the list through getFaceInfos, and the lookups search those
 * copies. sendAllFace builds one FaceReceiveInfo, sends it as a custom message and posts a
 * ReceiveFaceEvent once it has gone out.
 */
package com.melnerio.core.room.face;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.im.custom.bean.FaceAttachment;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.room.event.ReceiveFaceEvent;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.library.utils.config.BasicConfig;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 表情: the faces a user can send on the mic. The app's init info names the face pack
 * ({"version", "zipUrl", "faces": [FaceInfo...]}); its images are fetched once per version and
 * unpacked into the app's files. Sending a face shows it on the sender's seat at once and tells
 * the room (9/91).
 */
public class DynamicFaceModel {
    /**
     * The two type values put on the FaceAttachment of every face message this model sends.
     */
    public static final int FACE_FIRST = 9;
    public static final int FACE_SECOND = 91;

    /**
     * Guarded by its own monitor: it is replaced as a whole on each new pack and read only through
     * copies.
     */
    private final List<FaceInfo> faceInfos = new ArrayList<>();
    private final Random random = new Random();
    private volatile boolean showingFace;

    private static final class Helper {
        private static final DynamicFaceModel INSTANCE = new DynamicFaceModel();
    }

    public static DynamicFaceModel get() {
        return Helper.INSTANCE;
    }

    private DynamicFaceModel() {
    }

    /** The face pack the server names now; its images are fetched when this version is new. */
    public void onReceiveOnlineFaceJson(String json) {
        if (json == null || json.isEmpty()) {
            return;
        }
        // Faces come from the "faces" array; a pack without "version" falls back to "0", so all
        // such packs share the folder face/0.
        JsonObject pack = JsonParser.parseString(json).getAsJsonObject();
        List<FaceInfo> faces = new Gson().fromJson(pack.get("faces"), new TypeToken<List<FaceInfo>>() {
        }.getType());
        String version = pack.has("version") ? pack.get("version").getAsString() : "0";
        // There is one folder per version under the app's files directory, so a new version gets a
        // fresh download and an old one is reused.
        File folder = new File(BasicConfig.INSTANCE.getAppContext().getFilesDir(), "face/" + version);
        for (FaceInfo face : faces) {
            face.setFolder(folder.getAbsolutePath());
        }
        // The list is swapped before any download starts, so faces can be listed while their
        // images are still missing.
        synchronized (faceInfos) {
            faceInfos.clear();
            faceInfos.addAll(faces);
        }
        // The folder appears only after a full unpack and rename, so its presence means this
        // version is done; a pack without zipUrl never downloads.
        if (!folder.exists() && pack.has("zipUrl")) {
            String zipUrl = pack.get("zipUrl").getAsString();
            // Runs unpack off the calling thread; the result is ignored and errors are only
            // printed.
            Single.fromCallable(() -> unpack(zipUrl, folder)).subscribeOn(Schedulers.io())
                    .subscribe(done -> {
                    }, Throwable::printStackTrace);
        }
    }

    private static boolean unpack(String zipUrl, File folder) throws IOException {
        // Entries go into a sibling ".part" folder first, so a half-finished download never shows
        // up as the version's folder.
        File partial = new File(folder.getPath() + ".part");
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(zipUrl).build()).execute();
             InputStream in = response.body().byteStream();
             ZipInputStream zip = new ZipInputStream(in)) {
            // An error status returns false before any folder is made.
            if (!response.isSuccessful()) {
                return false;
            }
            partial.mkdirs();
            byte[] buffer = new byte[8192];
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                // Only the entry's last name segment is kept, so every file lands directly in the
                // folder whatever its path inside the zip.
                File out = new File(partial, new File(entry.getName()).getName());
                if (entry.isDirectory()) {
                    continue;
                }
                try (FileOutputStream file = new FileOutputStream(out)) {
                    for (int n = zip.read(buffer); n > 0; n = zip.read(buffer)) {
                        file.write(buffer, 0, n);
                    }
                }
            }
        }
        // Moving the finished folder into place is the last step; the returned flag says whether
        // the rename worked.
        return partial.renameTo(folder);
    }

    /**
     * The copy is made under the lock, so callers may iterate it while a new pack replaces the
     * list.
     */
    public List<FaceInfo> getFaceInfos() {
        synchronized (faceInfos) {
            return new ArrayList<>(faceInfos);
        }
    }

    public FaceInfo findFaceInfoById(int id) {
        for (FaceInfo face : getFaceInfos()) {
            if (face.getId() == id) {
                return face;
            }
        }
        return null;
    }

    /** The face everyone on the mic can play together. */
    public FaceInfo getPlayTogetherFace() {
        for (FaceInfo face : getFaceInfos()) {
            if (face.isPlayTogether()) {
                return face;
            }
        }
        return null;
    }

    /** A face is showing on this user's seat now. */
    public boolean isShowingFace() {
        return showingFace;
    }

    /** Sends the face with a result drawn at random (for faces with a result). */
    public void sendAllFace(FaceInfo face) {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        UserInfo me = UserModel.get().getCacheLoginUserInfo();
        FaceReceiveInfo info = new FaceReceiveInfo();
        info.setUid(AuthModel.get().getCurrentUid());
        info.setNick(me == null ? null : me.getNick());
        info.setFaceId(face.getId());
        // One result index is drawn in [resultIndexStart, resultIndexStart + resultCount): a start
        // of 5 and a count of 6 give 5 to 10. Faces with no result send none.
        if (face.getResultCount() > 0) {
            info.setResultIndexes(Collections.singletonList(face.getResultIndexStart() + random.nextInt(face.getResultCount())));
        }
        List<FaceReceiveInfo> infos = Collections.singletonList(info);
        FaceAttachment attachment = new FaceAttachment(FACE_FIRST, FACE_SECOND);
        attachment.setUid(info.getUid());
        attachment.setFaceReceiveInfos(infos);
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(
                String.valueOf(AvRoomDataManager.get().getRoomId()), attachment);
        // Stays true until doFinally clears it, whether the send succeeds or fails.
        showingFace = true;
        // The sender's own copy is added locally and the event is posted only after the message
        // went out; a failed send is only printed.
        IMNetEaseManager.get().sendChatRoomMessage(message, false)
                .doFinally(() -> showingFace = false)
                .subscribe(sent -> {
                    IMNetEaseManager.get().addMessagesImmediately(sent);
                    EventBus.getDefault().post(new ReceiveFaceEvent(infos));
                }, Throwable::printStackTrace);
    }
}
