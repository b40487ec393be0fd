package app.fragment;

/**
 * What a SupportFragmentCallback fragment hands out for back-stack lookups deeper than the top
 * one, which FragmentFinder does not offer.
 */
public class FragmentDelegate {
}
