package app.identity;

/**
 * Uploads a file for the page to the verification service's object store, which can't be reached
 * from here: the page is told it failed.
 */
@BridgeApi("upload,rpUpload")
public class UploadApi extends BaseApi {
    @Override
    public boolean handle(String parameter, ResultCallback callback) {
        sendResponse(errorResponse(callback, "HY_NETWORK_ERROR"), false);
        return false;
    }

    @Override
    public String getApiName() {
        return "upload";
    }
}
