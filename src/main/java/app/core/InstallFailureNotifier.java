package app.core;

public class InstallFailureNotifier implements Runnable {
    public final ChatBubbleFragment owner;
    public final Throwable      error;

    public InstallFailureNotifier(ChatBubbleFragment bubbleFragment, Throwable th) {
        this.owner = bubbleFragment;
        this.error = th;
    }

    @Override
    public void run() {
        // The owner's future is removed before onFailure runs.
        ChatBubbleFragment.removeFuture(this.owner, this.owner.self);
        this.owner.listener.onFailure(this.error);
    }
}
