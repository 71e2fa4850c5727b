/*
 * Click handler for the video guide button: when shouldShowVideoGuide allows it, it opens a
 * YouTube URI in an installed app or, failing that, in a browser.
 */
package releasenotes;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class WatchVideoClickListener implements View.OnClickListener
{
  public WatchVideoClickListener(ReleaseNotesDialog dialog, Activity activity)
  {
    this.dialog = dialog;
    this.activity = activity;
  }

  public final void onClick(View it)
  {
    ReleaseNotesDialog dialog = this.dialog;
    Activity activity = this.activity;
    // ReleaseNotesDialog.shouldShowVideoGuide returns false, so a click starts no activity; show
    // also keeps the button hidden.
    if(dialog.shouldShowVideoGuide())
    {
      Intent appIntent = new Intent("android.intent.action.VIEW", Uri.parse("vnd.youtube:null"));
      Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.youtube.com/watch?v=null"));

      // Prefer the YouTube app, fall back to the browser
      try {
        activity.startActivity(appIntent);
      } catch (ActivityNotFoundException exception) {
        // The browser start is not wrapped, so an ActivityNotFoundException from it reaches the
        // caller.
        activity.startActivity(browserIntent);
      }
    }
  }

  public final ReleaseNotesDialog dialog;
  public final Activity activity;
}
