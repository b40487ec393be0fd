/*
 * Offers a static attachListener whose body ignores the given listener.
 */
package media.player;

public final class PlayerHelper {

  public static void attachListener(PlayerListener listener) {
  }
}
