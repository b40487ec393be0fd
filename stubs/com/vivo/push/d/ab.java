// Stand-in for the vivo push SDK (no Maven artifact): hands tag results to the task's callback, as ac_2 does for aliases.
package com.vivo.push.d;

import java.util.List;

final class ab implements Runnable {
    private final aa task;
    private final int requestCode;
    private final List tags;
    private final List removedTags;
    private final String requestId;

    ab(aa task, int requestCode, List tags, List removedTags, String requestId) {
        this.task = task;
        this.requestCode = requestCode;
        this.tags = tags;
        this.removedTags = removedTags;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        task.b.onSetTags(task.a, requestCode, tags, removedTags, requestId);
    }
}
