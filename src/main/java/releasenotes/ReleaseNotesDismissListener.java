/*
 * Runs on every dismissal of the release notes dialog, whether Close or Finish caused it, and
 * records currentVersion so that later show calls return early.
 */
package releasenotes;

import android.app.Activity;
import android.content.DialogInterface;

public final class ReleaseNotesDismissListener implements DialogInterface.OnDismissListener
{
  public ReleaseNotesDismissListener(ReleaseNotesDialog dialog, Activity activity)
  {
    this.dialog = dialog;
    this.activity = activity;
  }

  public final void onDismiss(DialogInterface it)
  {
    ReleaseNotesDialog dialog = this.dialog;
    Activity activity = this.activity;
    // Remember the current version only if the notes were actually shown
    if (dialog.shown) {
      dialog.saveLastShownVersion(activity.getApplicationContext(), dialog.currentVersion);
    }
  }

  public final ReleaseNotesDialog dialog;
  public final Activity activity;
}
