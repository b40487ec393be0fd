// Stand-in for the app's backend API: the logins it has granted (access tokens, tickets) and the SMS codes it has sent.
package apiserver;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Login is two steps: /oauth/token gives an access token, /oauth/ticket turns it into a ticket,
 * which later requests carry (pub_ticket header or ticket field). Both expire.
 */
public final class Sessions {
    public static final long ACCESS_TOKEN_SECONDS = 30L * 24 * 3600;
    public static final long TICKET_SECONDS = 7L * 24 * 3600;

    private static final SecureRandom RANDOM = new SecureRandom();

    private static final class Grant {
        final long uid;
        long expiresAt;

        Grant(long uid, long seconds) {
            this.uid = uid;
            this.expiresAt = System.currentTimeMillis() + seconds * 1000;
        }

        boolean valid() {
            return System.currentTimeMillis() < expiresAt;
        }
    }

    private final Map<String, Grant> accessTokens = new HashMap<>();
    private final Map<String, Grant> tickets = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();

    public synchronized String grantAccessToken(long uid) {
        String token = random(32);
        accessTokens.put(token, new Grant(uid, ACCESS_TOKEN_SECONDS));
        return token;
    }

    /** A new ticket for the holder of a valid access token. */
    public synchronized String grantTicket(String accessToken) {
        Grant grant = accessToken == null ? null : accessTokens.get(accessToken);
        if (grant == null || !grant.valid()) {
            throw new ApiError(ApiError.TICKET_INVALID, "登录已过期，请重新登录");
        }
        String ticket = random(32);
        tickets.put(ticket, new Grant(grant.uid, TICKET_SECONDS));
        return ticket;
    }

    public synchronized long uidForTicket(String ticket) {
        Grant grant = ticket == null ? null : tickets.get(ticket);
        if (grant == null || !grant.valid()) {
            throw new ApiError(ApiError.TICKET_INVALID, "登录已过期，请重新登录");
        }
        return grant.uid;
    }

    /** Logout: the access token and every ticket of its user end now. */
    public synchronized void revoke(String accessToken) {
        Grant grant = accessToken == null ? null : accessTokens.remove(accessToken);
        if (grant != null) {
            tickets.values().removeIf(t -> t.uid == grant.uid);
        }
    }

    /** Makes every access token and ticket of the user expire now, as time would. */
    public synchronized void expire(long uid) {
        long now = System.currentTimeMillis();
        accessTokens.values().stream().filter(g -> g.uid == uid).forEach(g -> g.expiresAt = now);
        tickets.values().stream().filter(g -> g.uid == uid).forEach(g -> g.expiresAt = now);
    }

    /** "Sends" a new 5-digit code (the length the app's code screens take) to the phone: it is printed to the server's log. */
    public synchronized String sendSmsCode(String phone) {
        String code = String.format("%05d", RANDOM.nextInt(100_000));
        smsCodes.put(phone, code);
        System.out.println("[api] SMS to " + phone + ": your code is " + code);
        return code;
    }

    /** The code last sent to the phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** True once for the code last sent to the phone; a used code is gone. */
    public synchronized boolean useSmsCode(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    private static String random(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder text = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            text.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return text.toString();
    }
}
