/*
 * Handles two items of the player's popup menu using values held by the main view model. The
 * current subtitle starts a search in the YouTube app; the website link opens in a viewer. Either
 * item returns true even when nothing opened; other items, or any item before the view model
 * exists, return false.
 */
package app.menu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import app.common.SnackbarHelper;
import app.player.MainActivityBase;
import idu.com.radio.radyoturk.R;

/**
 * The player's more menu: search the playing title in the video app, or open the station's
 * website.
 */
public final class PlayerMenuClickListener implements PopupMenu.OnMenuItemClickListener {

    public final MainActivityBase activity;

    public PlayerMenuClickListener(MainActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (activity.mainViewModel == null) {
            return false;
        }
        if (item.getItemId() == R.id.action_search_youtube) {
            String title = activity.mainViewModel.subtitle.getValue();
            // A null or blank title opens nothing and shows no message.
            if (title != null && !title.trim().isEmpty()) {
                try {
                    Intent intent = new Intent(Intent.ACTION_SEARCH);
                    // setPackage limits the intent to that one app; when it is not installed,
                    // startActivity throws ActivityNotFoundException, caught below to show a
                    // snackbar.
                    intent.setPackage("com.google.android.youtube");
                    intent.putExtra("query", title);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    SnackbarHelper.showSnackbarById(activity.snackbarView, R.string.action_search_youtube_not_found);
                }
            }
            return true;
        } else if (item.getItemId() == R.id.action_show_website) {
            // The link as the metadata updater keeps it, with its scheme.
            String url = activity.mainViewModel.website.getValue();
            try {
                // A null or empty link silently does nothing; the failure snackbar appears only
                // when no app can open the link.
                if (url != null && !url.isEmpty()) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            } catch (ActivityNotFoundException e) {
                SnackbarHelper.showSnackbarById(activity.snackbarView, R.string.action_show_website_failed);
            }
            return true;
        }
        return false;
    }
}
