/*
 * Connects a FragmentActivity to FragmentHelper for back-press dispatch and popping fragments.
 * Back presses are queued on the helper's task queue. The queued task finds the deepest visible
 * fragment and lets it and its parents try to consume the press. If none does, the press falls
 * back to the activity's onBackPressed2. initHelper or getFragmentHelper must run before
 * dispatchBackPressed or popTopFragment, because both read fragmentHelper directly.
 */
package app.fragment;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import task.FragmentTask;

public class ActivityFragmentationDelegate {

    private final SupportActivityCallback supportActivity;
    private final FragmentActivity fragmentActivity;
    private FragmentHelper fragmentHelper;

    /**
     * The callback must also be a FragmentActivity, because the support fragment manager comes
     * from that cast; anything else throws at construction.
     */
    public ActivityFragmentationDelegate(SupportActivityCallback supportActivity) {
        if (!(supportActivity instanceof FragmentActivity)) {
            throw new RuntimeException("Must extends FragmentActivity/AppCompatActivity");
        }
        this.supportActivity = supportActivity;
        fragmentActivity = (FragmentActivity) supportActivity;

    }

    private FragmentManager getFragmentManager() {
        return fragmentActivity.getSupportFragmentManager();
    }

    /**
     * Creates the helper lazily on first call. Later calls return the same instance, so its task
     * queue is shared.
     */
    public FragmentHelper getFragmentHelper() {
        if (fragmentHelper == null) {
            fragmentHelper = new FragmentHelper();
        }
        return fragmentHelper;
    }

    /**
     * The lookup runs inside a queued task, so it sees fragment state only after earlier queued
     * fragment tasks have run.
     */
    public void dispatchBackPressed() {
        fragmentHelper.taskQueue.execute(new FragmentTask(3, getFragmentManager()) {
            @Override
            public void run() {
                SupportFragmentCallback support = FragmentFinder.findVisibleFragment(getFragmentManager());
                if (fragmentHelper.dispatchBackPressed(support)) {
                    return;
                }

                // No fragment in the chain handled the press, so the activity's own back handling
                // runs.
                supportActivity.onBackPressed2();
            }
        });
    }


    /**
     * With two or more back-stack entries, the top one is popped. With one or zero, the activity
     * finishes instead. For example, a count of 1 finishes the activity rather than leaving it
     * with an empty stack.
     */
    public void popOrFinish() {
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            popTopFragment();
        } else {
            ActivityCompat.finishAfterTransition(fragmentActivity);
        }
    }

    public void initHelper() {
        fragmentHelper = getFragmentHelper();
    }

    public void popTopFragment() {
        fragmentHelper.popTopFragment(getFragmentManager());
    }
}
