package session;

import com.melnerio.core.auth.AuthModel;

/**
 * The login a user is in the middle of finishing (binding a phone): leaving ends it, and the
 * logout sends the user back to the login screen.
 */
public final class LoginSession {

    private LoginSession() {
    }

    public static void exit() {
        AuthModel.get().logout().subscribe((s, throwable) -> {
        });
    }
}
