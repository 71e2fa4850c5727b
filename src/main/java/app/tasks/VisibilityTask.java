package app.tasks;

import app.player.PlayerViewModel;

/**
 * Runs when the position bar's visibility changes (kind 1: it shows for items with a duration):
 * the session's position is then polled every 500 ms, or the polling stops.
 */
public final class VisibilityTask implements Runnable {

    public final PlayerViewModel viewModel;
    public final boolean visible;
    public final int kind;

    public VisibilityTask(PlayerViewModel viewModel, boolean visible, int kind) {
        this.viewModel = viewModel;
        this.visible = visible;
        this.kind = kind;
    }

    @Override
    public void run() {
        app.navigation.PlayerViewModel player = viewModel.player;
        if (player == null) {
            return;
        }
        if (visible) {
            synchronized (player.positionUpdater) {
                if (player.isPositionUpdating) {
                    return;
                }
                player.isPositionUpdating = true;
            }
            player.schedulePositionUpdate();
        } else {
            player.stopPositionUpdates();
        }
    }
}
