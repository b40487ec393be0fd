/*
 * Holds the latest wallet info in a LiveData owned by one process-wide instance. The constructor
 * subscribes to the default EventBus. Each update event triggers a fresh read from RadishModel,
 * and lifecycle-bound observers receive whatever value was last set.
 */
package app.radish;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.melnerio.core.radish.RadishModel;
import com.melnerio.core.radish.RadishWalletInfo;
import com.melnerio.core.radish.event.RadishWalletInfoUpdateEvent;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RadishWalletManager {
    private MutableLiveData<RadishWalletInfo> walletInfo;
    
    public static RadishWalletManager getInstance() {
        return RadishWalletManager.InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        public static final RadishWalletManager instance = new RadishWalletManager();
    }

    /**
     * Seeding an empty RadishWalletInfo gives observers a value right away. Because
     * LiveData.setValue must run on the main thread, the first getInstance call has to happen
     * there.
     */
    private RadishWalletManager() {
        walletInfo = new MutableLiveData<>();
        EventBus.getDefault().register(this);
        walletInfo.setValue(new RadishWalletInfo());
    }

    public void observeWalletInfo(final LifecycleOwner owner, final Observer<RadishWalletInfo> walletInfoObserver) {
        walletInfo.observe(owner, walletInfoObserver);
    }

    /**
     * Delivery on the main thread is what makes setValue legal here. The event's own content is
     * ignored, and a null read keeps the previous value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRadishWalletInfoUpdateEvent(RadishWalletInfoUpdateEvent updateEvent) {
        RadishWalletInfo radishWalletInfo = RadishModel.get().getRadishWalletInfo();
        if (radishWalletInfo != null) {
            walletInfo.setValue(radishWalletInfo);
        }
    }

}
