package startup;

import com.melnerio.core.channel.ChannelUtils;
import com.melnerio.core.market_verify.MarketVerifyModel;

/**
 * Work the main screen starts once it is up: whether this channel's build is under market
 * review, which hides the features review must not see.
 */
public final class StartupManager {

    private static final StartupManager INSTANCE = new StartupManager();

    private StartupManager() {
    }

    public static StartupManager get() {
        return INSTANCE;
    }

    public void init() {
        MarketVerifyModel.get().loadVersionConfigFromServer(ChannelUtils.getChannel())
                .subscribe((checking, throwable) -> {
                });
    }
}
