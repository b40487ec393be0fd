package task;

import androidx.fragment.app.FragmentManager;

/**
 * One fragment action for TaskQueue: what it does is its run(); the action code (1 pop, 3 back)
 * and the manager it acts on are kept with it.
 */
public abstract class FragmentTask implements Runnable {
    protected final int action;
    protected final FragmentManager fragmentManager;

    public FragmentTask(int action, FragmentManager fragmentManager) {
        this.action = action;
        this.fragmentManager = fragmentManager;
    }
}
