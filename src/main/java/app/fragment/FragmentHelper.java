/*
 * Runs fragment operations through a TaskQueue backed by a main-looper Handler. Popping the top
 * fragment removes the newest back-stack fragment with a close transition, then pops the back
 * stack at once. Back presses are offered to a fragment first and then to each of its parents in
 * turn.
 */
package app.fragment;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import task.FragmentTask;
import task.TaskQueue;

class FragmentHelper {

    TaskQueue taskQueue;

    FragmentHelper() {
        // The queue gets a Handler on the main looper, so queued fragment work is posted to the UI
        // thread's looper.
        Handler mHandler = new Handler(Looper.getMainLooper());
        taskQueue = new TaskQueue(mHandler);
    }

    /**
     * A null manager is logged and dropped instead of being queued.
     */
    private void enqueue(FragmentManager fragmentManager, FragmentTask queue) {
        if (fragmentManager == null) {
            Log.w("Fragmentation", "FragmentManager is null, skip the action!");
            return;
        }
        taskQueue.execute(queue);
    }

    /**
     * Commits while allowing state loss, so removal does not fail after the activity saved its
     * state. Any exception is swallowed, and a missing top fragment is a no-op.
     */
    private void removeTopFragment(FragmentManager fragmentManager) {
        try {
            SupportFragmentCallback support = FragmentFinder.findTopFragment(fragmentManager);
            if (support == null) return;
            fragmentManager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                    .remove((Fragment) support)
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            //empty
        }
    }

    /**
     * Walks up the parent chain until some fragment handles the press, and returns false once it
     * runs out of parents. Each parent must implement SupportFragmentCallback, or the cast fails.
     */
    boolean dispatchBackPressed(SupportFragmentCallback fragmentation) {
        if (fragmentation == null) return false;
        if (fragmentation.handleBackPressed()) {
            return true;
        }
        Fragment front = (Fragment) fragmentation;
        SupportFragmentCallback parent = (SupportFragmentCallback) front.getParentFragment();
        return dispatchBackPressed(parent);
    }


    /**
     * Removal comes first so the fragment leaves with the close transition, and then the entry is
     * popped synchronously inside the queued task.
     */
    void popTopFragment( FragmentManager fragmentManager) {
        enqueue(fragmentManager, new FragmentTask(1, fragmentManager) {
            @Override
            public void run() {
                removeTopFragment(fragmentManager);
                fragmentManager.popBackStackImmediate();
            }
        });
    }


}
