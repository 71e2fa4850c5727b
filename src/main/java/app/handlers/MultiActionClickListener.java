/*
 * Click listener with three actions chosen by kind. Kind 0 shows the rating dialog on the
 * preferences screen. Kind 1 asks, on the alarm edit screen, whether the alarm should use a
 * station or a recording. Any other kind opens the main player's overflow popup menu, disabling
 * items when the current item lacks a genre or a link. The host must match the type each kind
 * casts to.
 */
package app.handlers;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import app.common.ThemeHelper;
import app.datausage.DialogClickHandler;
import app.feedback.ExpandableTransitionListener;
import app.menu.PlayerMenuClickListener;
import app.player.MainActivityBase;
import app.player.PlayerViewModel;
import app.rating.RatingDialog;

import idu.com.radio.radyoturk.PreferencesActivity;
import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.alarm.AlarmEditFragment;

import java.util.ArrayList;
import java.util.List;

public final class MultiActionClickListener implements View.OnClickListener {

    public final Object host;
    public final int kind;

    public MultiActionClickListener(final Object host, final int ev) {
        this.kind = ev;
        this.host = host;
    }

    @Override
    public void onClick(final View view) {
        switch (kind) {
            case 0: {
                final PreferencesActivity prefs = (PreferencesActivity) host;
                try {
                    // The rating dialog is configured with the package name, a 5.0F threshold and
                    // ExpandableTransitionListener as its feedback callback, then shown with the
                    // app's dialog theme.
                    final RatingDialog.Config ratingBuilder = new RatingDialog.Config(prefs.getPackageName());
                    ratingBuilder.ratingThreshold = 5.0F;
                    ratingBuilder.feedbackCallback = new ExpandableTransitionListener(prefs);
                    new RatingDialog(ratingBuilder).show(prefs, ThemeHelper.getDialogTheme(prefs.getApplicationContext()));
                } catch (Exception ignored) {
                    // Failures while showing the rating dialog are ignored
                }
                break;
            }
            case 1: {
                final AlarmEditFragment fragment = (AlarmEditFragment) host;
                // Needs both an attached activity to build the dialog and a listener to act on the
                // choice; without either, the click does nothing.
                if (fragment.getActivity() != null && fragment.mListener != null) {
                    final Context context = fragment.getActivity();
                    final int theme = ThemeHelper.getDialogTheme(fragment.getActivity());

                    final Context themedContext = new ContextThemeWrapper(context, theme);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);

                    builder.setTitle(themedContext.getText(R.string.alarm_edit_media_choose_media_message));

                    // Row 0 is station and row 1 is recording; DialogClickHandler, built with kind
                    // 1, receives the tapped row index.
                    final List<CharSequence> charSequences = new ArrayList<>();

                    charSequences.add(fragment.getResources().getString(R.string.alarm_edit_media_choose_station));
                    charSequences.add(fragment.getResources().getString(R.string.alarm_edit_media_choose_recording));

                    final CharSequence[] items = charSequences.toArray(new String[0]);
                    final DialogClickHandler dialogClickHandler = new DialogClickHandler(fragment, 1);

                    // A plain item list closes the dialog when an item is tapped, so no buttons
                    // are added.
                    builder.setItems(items, dialogClickHandler);

                    final AlertDialog dialog = builder.create();


                    dialog.show();
                }
                break;
            }
            default: {
                final MainActivityBase mainActivity = (MainActivityBase) host;

                // The popup is anchored at moreButton, and menu clicks go to
                // PlayerMenuClickListener.
                final PopupMenu popup = new PopupMenu(mainActivity, mainActivity.moreButton);
                new android.view.MenuInflater(mainActivity).inflate(R.menu.main_player_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PlayerMenuClickListener(mainActivity));

                final PlayerViewModel playerViewModel = mainActivity.mainViewModel;
                // With no view model, every item stays enabled.
                if (playerViewModel != null) {
                    // Compares by identity against Boolean.FALSE: a null value leaves the search
                    // item enabled, and only an explicit false disables it.
                    if (playerViewModel.hasGenre.getValue() == Boolean.FALSE) {
                        popup.getMenu().findItem(R.id.action_search_youtube).setEnabled(false);
                    }
                    // The website item follows the same rule, based on hasLink.
                    if (mainActivity.mainViewModel.hasLink.getValue() == Boolean.FALSE) {
                        popup.getMenu().findItem(R.id.action_show_website).setEnabled(false);
                    }
                }

                // Shows the popup anchored to the more button
                popup.show();

                break;
            }
        }
    }
}
