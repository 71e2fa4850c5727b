package app.player;

/**
 * The player screen's callback holder, kept by its view model; nothing registers it with a player
 * yet.
 */
public final class PlayerCallback {

    public final PlayerViewModel viewModel;

    public PlayerCallback(PlayerViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
