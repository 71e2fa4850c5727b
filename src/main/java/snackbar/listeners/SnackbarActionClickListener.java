/*
 * Wraps a click listener for a snackbar action. The wrapped listener runs first, and then c is
 * called on the snackbar with the action dismiss event code.
 */
package snackbar.listeners;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarActionClickListener implements View.OnClickListener {
    public final Snackbar snackbar;
    public final View.OnClickListener clickListener;

    public SnackbarActionClickListener(Snackbar snackbar, View.OnClickListener clickListener) {
        this.snackbar = snackbar;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View view) {
        clickListener.onClick(view);
        snackbar.c(Snackbar.Callback.DISMISS_EVENT_ACTION);

    }
}
