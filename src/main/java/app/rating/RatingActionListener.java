/*
 * Dialog button listener whose meaning depends on kind, with two Object fields cast to different
 * types in each branch. With kind 0, target must be a RatingDialog and arg an Activity, and a
 * click opens the configured market URL in a new task. Any other kind expects a WeakReference to a
 * BaseListViewModel plus a Recording: that recording becomes the selection, and a
 * RunWithStatusTask is passed to the view model's repository. Both branches end by dismissing the
 * clicked dialog.
 */
package app.rating;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import app.db.Recording;

import idu.com.radio.radyoturk.R;

import java.lang.ref.WeakReference;

import app.common.OneTimeEvent;
import app.navigation.RecordViewModel;
import app.navigation.RunWithStatusTask;

import app.recordlist.BaseListFragment;
import app.recordlist.BaseListViewModel;

/**
 * OnClickListener that opens the store page of a RatingDialog (kind 0)
 * or selects a recording of a list view model (any other kind)
 */
public final class RatingActionListener implements DialogInterface.OnClickListener
{

    public final int kind;
    /**
     * Typed as Object because the real type depends on kind; a pair that does not match the kind
     * throws ClassCastException in onClick.
     */
    public final Object target;
    public final Object arg;

    /**
     * Despite its name, the activity parameter holds a Recording for every kind other than 0.
     */
    public RatingActionListener(final Object target, final Object activity, final int kind)
    {
        this.kind = kind;
        this.target = target;
        this.arg = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        switch (kind)
        {
            case 0:
                final RatingDialog ratingDialog = (RatingDialog) target;
                final Activity activity = (Activity) arg;
                // Because the activity is started from the application context,
                // FLAG_ACTIVITY_NEW_TASK is needed, since a non-activity context cannot start one
                // without it.
                final Context context = activity.getApplicationContext();
                final Uri uri = Uri.parse(ratingDialog.config.marketUrl);
                try
                {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                catch (ActivityNotFoundException e)
                {
                    // Reached when no installed app handles the market URI; a short toast is shown
                    // instead of a crash, and the dialog is still dismissed.
                    Toast.makeText(context, context.getText(R.string.rating_dialog_playstore_not_installed), Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
                break;
            default:
                // The weak reference does not keep the view model reachable; once it is collected,
                // get returns null and the click only dismisses.
                final WeakReference<BaseListViewModel> viewModelRef = (WeakReference<BaseListViewModel>) target;
                final Recording recording = (Recording) arg;
                int NO_POSITION = BaseListFragment.NO_POSITION;

                final BaseListViewModel viewModel = viewModelRef.get();
                if (viewModel != null)
                {

                    // Setting the selection before the task is built means the task receives
                    // LiveData that already holds this recording.
                    viewModel.selectedRecording.setValue(recording);

                    final RecordViewModel recordViewModel = viewModel.getRepository();

                    final MutableLiveData<Recording> selected = viewModel.selectedRecording;
                    final MutableLiveData<OneTimeEvent<Exception>> shareError = viewModel.shareErrorEvent;

                    // The task gets the repository together with the selection LiveData and the
                    // share-error event LiveData of the same view model.
                    recordViewModel.execute(new RunWithStatusTask(recordViewModel, selected, shareError));
                }
                dialog.dismiss();
        }
    }

}
