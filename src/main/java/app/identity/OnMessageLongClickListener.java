package app.identity;

/**
 * Answers the page's long press on a message by handing its parameter back as data.
 */
@BridgeApi("messageLongClick")
public class OnMessageLongClickListener extends BaseApi {
    @Override
    public boolean handle(String parameter, ResultCallback callback) {
        callback.onWarning(parameter);
        return true;
    }

    @Override
    public String getApiName() {
        return "messageLongClick";
    }
}
