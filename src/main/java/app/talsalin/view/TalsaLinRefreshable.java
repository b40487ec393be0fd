/*
 * A single refresh hook that does not extend BaseView, for screens that can reload.
 */
package app.talsalin.view;

public interface TalsaLinRefreshable {
    void refresh();
}
