/*
 * Replaces the positive button's default behaviour. While hasMoreNotes is true, it loads the next
 * note into the same dialog views; otherwise it dismisses the dialog and lets the dismiss listener
 * save the version.
 */
package releasenotes;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import idu.com.radio.radyoturk.R;

public final class ReleaseNotesNextClickListener implements View.OnClickListener
{
  public ReleaseNotesNextClickListener(ReleaseNotesDialog dialog, Activity activity, TextView titleView, TextView descriptionView, ImageView iconView, androidx.appcompat.app.AlertDialog alertDialog, MaterialButton button)
  {
    this.dialog = dialog;
    this.activity = activity;
    this.titleView = titleView;
    this.descriptionView = descriptionView;
    this.iconView = iconView;
    this.alertDialog = alertDialog;
    this.button = button;
  }

  public final void onClick(View it)
  {
    ReleaseNotesDialog dialog = this.dialog;
    Activity activity = this.activity;
    TextView titleView = this.titleView;
    TextView descriptionView = this.descriptionView;
    ImageView iconView = this.iconView;
    androidx.appcompat.app.AlertDialog alertDialog = this.alertDialog;
    MaterialButton button = this.button;
    if(dialog.hasMoreNotes)
    {
      // loadPendingNote uses the note now shown as its floor, so this moves to the next matching
      // note and recomputes hasMoreNotes.
      dialog.loadPendingNote(activity.getApplicationContext());
      if(dialog.pendingNote != null)
      {
        titleView.setText(dialog.getTitle());
        descriptionView.setText(dialog.getBody());
        iconView.setImageDrawable(dialog.getIcon(activity.getApplicationContext()));
        // -1 is DialogInterface.BUTTON_POSITIVE; the label becomes Finish once no further note
        // follows.
        alertDialog.getButton(-1).setText(dialog.hasMoreNotes ? R.string.release_notes_dialog_next : R.string.release_notes_dialog_finish);
        // 0 and 8 are View.VISIBLE and View.GONE.
        button.setVisibility(dialog.shouldShowVideoGuide() ? 0 : 8);
      }
      else
      {
        // Reached when no later note matched even though hasMoreNotes was set, so the dialog
        // closes instead of keeping the old note on screen.
        alertDialog.dismiss();
      }
    }
    else
    {
      alertDialog.dismiss();
    }
  }

  public final ReleaseNotesDialog dialog;
  public final Activity activity;
  public final TextView titleView;
  public final TextView descriptionView;
  public final ImageView iconView;
  public final androidx.appcompat.app.AlertDialog alertDialog;
  public final MaterialButton button;
}
