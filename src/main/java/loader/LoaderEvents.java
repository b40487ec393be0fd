/*
 * Declares callbacks only and holds no state. StageCallback reports each LoadStage with an int
 * error code. Listener reports errors as a Throwable and adds start, completion, cancel and stages
 * named by string.
 */
package loader;

import base.app.game.fsm.loading.stage.model.LoadStage;

/**
 * What loading a mini-game reports: the loaders' steps (StageCallback) and the loading screen's
 * events (Listener).
 */
public interface LoaderEvents {

    interface StageCallback {
        void onMessage(String message);

        void onProgress(LoadStage stage, long progress, long max);

        void onSuccess(LoadStage stage);

        void onError(LoadStage stage, int code, String message);
    }

    interface Listener {
        void onStart();

        void onStageStart(LoadStage stage);

        void onProgress(LoadStage stage, long progress, long max);

        void onError(LoadStage stage, Throwable e);

        void onComplete();

        void onCancel();

        void onStage(String stage);

        void onStageValue(String stage, String value);
    }
}
