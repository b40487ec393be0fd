/*
 * Activity hook called when no visible fragment consumes a back press.
 */
package app.fragment;

public interface SupportActivityCallback {

    void onBackPressed2();
}
