package bottle;

import com.melnerio.core.audio.bean.VoiceMatchInfo;

/**
 * What the bottle stack reports to its screen: a bottle thrown away (right is a like) and a drag
 * let go without throwing, when the user is asked to record a voice first.
 */
public interface BottleOpListener {
    void onLikeResult(VoiceMatchInfo voiceMatchInfo, boolean isLike, boolean isLast);

    void onRecordPrompt(boolean isLike);
}
