package com.melnerio.core.audio;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melnerio.core.audio.bean.VoiceCardInfo;
import com.melnerio.core.auth.AuthModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Voice bottles: Ben (…02) has a voice in the seed; Ann (…01) has none yet.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioModelTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    @Test
    public void voiceCardsPageOnFromTheLastOne() {
        login("13800000001", "abc123456");
        // A page size of 1 returns just the first card; its id then becomes the cursor for the
        // next call, whose first card must have id 2.
        List<VoiceCardInfo> first = await(AudioModel.get().getVoiceCardInfoList(100001, null, 1)).values().get(0);
        assertEquals(1, first.size());
        List<VoiceCardInfo> next = await(AudioModel.get().getVoiceCardInfoList(100001, first.get(0).getId(), 10)).values().get(0);
        assertEquals(2, next.get(0).getId());
    }

    @Test
    public void aBottleIsLikedOnceTheUserHasAVoiceOfTheirOwn() {
        login("13800000001", "abc123456");
        // Takes the first bottle in the match list; it is the one liked below.
        long bottle = await(AudioModel.get().getVoiceMatchList(0, 10)).values().get(0).get(0).getId();
        await(AudioModel.get().likeOrUnlikeVoice(100001, bottle, 1)).assertErrorMessage("需要先录制一个声音");

        await(AudioModel.get().saveVoice(100001, "https://voice.example/mine.aac", 4, null, null, 0)).assertErrorMessage("录音时间少于5秒");
        await(AudioModel.get().saveVoice(100001, "https://voice.example/mine.aac", 6, null, null, 0)).assertNoErrors();
        assertTrue(await(AudioModel.get().queryHistoryVoice(100001)).values().get(0).isHasVoice());

        await(AudioModel.get().likeOrUnlikeVoice(100001, bottle, 1)).assertNoErrors();
        // After the like, the match list must come back empty, so the liked bottle is no longer
        // offered.
        assertTrue(await(AudioModel.get().getVoiceMatchList(0, 10)).values().get(0).isEmpty());
    }
}
