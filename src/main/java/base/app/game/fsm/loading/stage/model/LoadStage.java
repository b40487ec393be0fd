package base.app.game.fsm.loading.stage.model;

/**
 * The stages of loading a mini-game: its engine core, then its game package.
 */
public enum LoadStage {
    LoadCore,
    LoadPackage
}
