package gift;

import com.melnerio.app.ui.widget.GiftDialog;

/**
 * Declares nothing itself, so GiftSender must need no implemented methods.
 */
public class GiftListener implements GiftDialog.GiftSender {


    public GiftListener( ) {
    }
}
