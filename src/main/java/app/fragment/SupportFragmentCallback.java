/*
 * Fragment contract that exposes a delegate and reports whether it consumed a back press.
 */
package app.fragment;

public interface SupportFragmentCallback {

    FragmentDelegate getDelegate();

    boolean handleBackPressed();
}
