/*
 * Decides which release notes to show after an app update and shows them one at a time in an
 * AlertDialog. show compares the stored last-shown version with currentVersion. loadPendingNote
 * then places the next matching note in pendingNote and sets hasMoreNotes, and the getters render
 * that note. The Next listener calls loadPendingNote again for each further note, and the dismiss
 * listener saves the version in SharedPreferences.
 */
package releasenotes;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import idu.com.radio.radyoturk.R;

import java.util.ArrayList;
import java.util.Collections;


public class ReleaseNotesDialog
{
  public ReleaseNotesDialog(ReleaseNotesDialog.Builder config)
  {
    this.config = config;
    this.currentVersion = config.version;
    this.notes = config.notes;
    // This sorts the Builder's own list in place, so a null list throws here; loadPendingNote
    // relies on the ascending minVersion order.
    Collections.sort(this.notes, (first, second) -> Long.compare(first.minVersion, second.minVersion));
  }
  public final boolean shouldShowVideoGuide() {
    return false;
  }
  /**
   * Html.fromHtml with flags 0 is the API 24+ form, and older devices use the one-argument call;
   * getTitle follows the same pattern. With no pending note, an empty text is returned.
   */
  public final Spanned getBody() {
    ReleaseNote note = this.pendingNote;
    Spanned spanned;
    if(note != null) {
      String description = note.description;
      spanned = Build.VERSION.SDK_INT >= 24?Html.fromHtml(description, 0):Html.fromHtml(description);
    } else {
      spanned = new SpannedString("");
    }

    return spanned;
  }

  public final Spanned getTitle() {
    ReleaseNote note = this.pendingNote;
    Spanned spanned;
    if(note != null) {
      String title = note.title;
      spanned = Build.VERSION.SDK_INT >= 24?Html.fromHtml(title, 0):Html.fromHtml(title);
    } else {
      spanned = new SpannedString("");
    }

    return spanned;
  }
  /**
   * pendingNote is read without a null check, so call this only after loadPendingNote found a
   * note, as show and the Next listener do.
   */
  public final Drawable getIcon(Context context) {
    Drawable icon = this.pendingNote.icon;
    if(icon == null) {
      // Fall back to the app icon
      icon = context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
    }

    return icon;
  }

  /**
   * Opens the preferences on first use and shares them with saveLastShownVersion; 0 means no
   * version was ever saved.
   */
  public final Long getLastShownVersion(Context context) {
    if(this.prefs == null) {
      this.prefs = context.getSharedPreferences("ReleaseNotesDialog", 0);
    }

    return Long.valueOf(this.prefs.getLong("release_note_last_shown_version", 0L));
  }

  public final void loadPendingNote(Context context) {
    long lastShownVersion = this.getLastShownVersion(context);
    // The previously shown note sets a floor: a candidate must not have a smaller minVersion and
    // must have a larger maxVersion, so the same note is never picked twice.
    ReleaseNote previousNote = this.pendingNote;
    long minVersionToShow;
    if(previousNote != null) {
      minVersionToShow = previousNote.minVersion;
    } else {
      minVersionToShow = 0L;
    }

    long maxVersionToShow;
    if(previousNote != null) {
      maxVersionToShow = previousNote.maxVersion;
    } else {
      maxVersionToShow = 0L;
    }

    this.pendingNote = null;
    this.hasMoreNotes = false;
    ReleaseNote note = null;

    // Pick the first unseen note after the current one; flag if another one follows
    for (ReleaseNote rn : this.notes) {
      long minRequiredVersion = rn.minVersion;
      if (lastShownVersion >= minRequiredVersion) continue;
      if (minRequiredVersion < minVersionToShow || (long) rn.maxVersion <= maxVersionToShow)
        continue;
      boolean shouldAddNote = false;
      long currentVersion = this.currentVersion;
      // A note matches when it starts exactly at the current version, or when it started earlier
      // but its fallbackVersion still reaches the current version.
      if (minRequiredVersion == currentVersion) {
        shouldAddNote = true;
      } else if (minRequiredVersion < currentVersion && rn.fallbackVersion >= currentVersion) {
        shouldAddNote = true;
      }

      if (!shouldAddNote) continue;
      // Example: current 12, last shown 10, notes A(min 11, max 1, fallback 12) and B(min 12, max
      // 2). The first call picks A and sets hasMoreNotes on meeting B; the next call skips A,
      // since its max 1 is not above 1, and picks B with hasMoreNotes false.
      if (note != null) {
        this.hasMoreNotes = true;
        break;
      }

      note = rn;
    }

    this.pendingNote = note;
  }

  public final void saveLastShownVersion(Context context, long versionCode) {
    if(this.prefs == null) {
      this.prefs = context.getSharedPreferences("ReleaseNotesDialog", 0);
    }

    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putLong("release_note_last_shown_version", versionCode);
    editor.apply();
  }

  public void show(Activity activity, Integer theme) {
    // Reset so that the dismiss listener saves the version only for a dialog that this call
    // actually opened.
    this.shown = false;
    long lastShownVersion = this.getLastShownVersion(activity.getApplicationContext());

    // On a fresh install only remember the version unless notes should always be shown
    if (lastShownVersion == 0L && !this.config.showAlways) {
      this.saveLastShownVersion(activity.getApplicationContext(), this.currentVersion);
      return;
    } else if (lastShownVersion >= this.currentVersion) {
      return;
    }
    this.loadPendingNote(activity.getApplicationContext());

    if (this.pendingNote != null) {
    this.shown = true;
    View layout;
    if (theme != null) {
      Context context = new androidx.appcompat.view.ContextThemeWrapper(activity, theme.intValue());
      layout = View.inflate(context, R.layout.dialog_releasenotes, null);
    } else {
      layout = View.inflate(activity, R.layout.dialog_releasenotes, null);
    }

    ImageView iconView = layout.findViewById(R.id.ivIcon);
    TextView titleView = layout.findViewById(R.id.tvTitle);
    TextView descriptionView = layout.findViewById(R.id.tvDescription);
    MaterialButton showVideoGuideView = layout.findViewById(R.id.btnShowVideoGuide);

    titleView.setText(this.getTitle());
    descriptionView.setText(this.getBody());
    iconView.setImageDrawable(this.getIcon(activity.getApplicationContext()));

    androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder;
    if (theme != null) {
      alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity, theme.intValue());
    } else {
      alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
    }

    alertDialogBuilder.setTitle(R.string.release_notes_dialog_title);
    alertDialogBuilder.setView(layout);

    // The positive button gets a null listener here; its real handler is set after show(), which
    // replaces AlertDialog's auto-dismiss so that Next can swap the note in place.
    if (this.hasMoreNotes) {
      alertDialogBuilder.setPositiveButton(R.string.release_notes_dialog_next, null);
    } else {
      alertDialogBuilder.setPositiveButton(R.string.release_notes_dialog_finish, null);
    }

    alertDialogBuilder.setNegativeButton(R.string.release_notes_dialog_close, DismissOnClickListener.INSTANCE);

    alertDialogBuilder.setOnDismissListener(new ReleaseNotesDismissListener(this, activity));
    alertDialogBuilder.setCancelable(false);

    androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.show();
    // getButton returns the button only once the dialog is shown, which is why this step follows
    // show().
    Button nextButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

    nextButton.setOnClickListener(new ReleaseNotesNextClickListener(this, activity,
            titleView, descriptionView, iconView, alertDialog, showVideoGuideView));

    this.shouldShowVideoGuide();

    showVideoGuideView.setVisibility(View.GONE);
    showVideoGuideView.setOnClickListener(new WatchVideoClickListener(this, activity));

    }else{
      // No note matched, so the current version is saved and later calls return early.
      this.saveLastShownVersion(activity.getApplicationContext(), this.currentVersion);
    }

  }
  public SharedPreferences prefs;
  public ReleaseNote pendingNote;
  /**
   * True when loadPendingNote found a second matching note after pendingNote; this drives the Next
   * or Finish label.
   */
  public boolean hasMoreNotes;
  /**
   * Read by ReleaseNotesDismissListener to decide whether to save the version.
   */
  public boolean shown = false;
  public final Builder config;
  public final long currentVersion;
  public final ArrayList<ReleaseNote> notes;
  /**
   * The notes list must be set before the dialog is constructed; showAlways shows notes even when
   * no version was saved yet.
   */
  public static class Builder {

    public Builder(long version) {
     this.version = version;
     this.showAlways = false;
    }
    public ArrayList<ReleaseNote> notes;
    public final long version;
    public boolean showAlways;

  }
}
