/*
 * Callbacks for mic seat events: member updates, opening, closing and mute changes by position.
 */
package room2;

import com.melnerio.core.room.queue.bean.MicMemberInfo;

public interface MicMemberListener {
    void onMicMemberUpdate(int position, MicMemberInfo micMemberInfo);

    void onMicOpened();

    void onMicClosed(int micPosition);

    void onMicMuteChanged(int position);
}
