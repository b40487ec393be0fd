/*
 * Holds one process-wide CpInviteInfo; setInviteInfo replaces the stored value and clear resets it
 * to null.
 */
package app.ui.span;

import com.melnerio.core.relation.cp.CpInviteInfo;

public class CpInviteManager {

    private CpInviteInfo inviteInfo;

    public static CpInviteManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public void clear() {
        setInviteInfo(null);
    }

    public void setInviteInfo(CpInviteInfo info) {
        this.inviteInfo = info;
    }

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily and only once.
     */
    public static class SingletonHolder {
        private static final CpInviteManager INSTANCE = new CpInviteManager();

        static CpInviteManager getInstance() {
            return INSTANCE;
        }
    }

}
