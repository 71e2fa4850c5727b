/*
 * LiveData observer whose type, chosen at construction, fixes its target and how each value is
 * handled. Type 0 selects a list item in a BaseListFragment from a numeric string while the view
 * is resumed. Type 1 shows or hides the mini player in the activity's collapsed constraint set.
 * Other types pass media metadata to a PlayerViewModel only when its timestamp extra is newer than
 * the last one applied.
 */
package app.recordlist;

import android.support.v4.media.MediaMetadataCompat;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.db.LongUtils;
import app.player.MainActivityBase;
import app.player.PlayerViewModel;

import idu.com.radio.radyoturk.R;

public final class PlaybackObserver implements Observer {

    public final int type;

    public final Object target;

    public PlaybackObserver(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                BaseListFragment fragment = (BaseListFragment) this.target;
                String uuidHighlight = (String) obj;
                LifecycleOwner activity = fragment.getViewLifecycleOwner();
                if (activity.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED) && uuidHighlight != null) {
                    if (!uuidHighlight.isEmpty() && !uuidHighlight.isEmpty()) {
                        // A string that is not a number throws NumberFormatException here.
                        fragment.selectItem(LongUtils.recordingIdFrom(Long.parseLong(uuidHighlight)));
                    }
                }
                break;
            case 1:
                MainActivityBase mainActivity = (MainActivityBase) this.target;
                Boolean visible = (Boolean) obj;
                mainActivity.getClass();
                if (visible != null) {
                    if (visible == Boolean.TRUE) {
                        // 0 and 8 are View.VISIBLE and View.GONE, so a false value takes the
                        // container out of the collapsed layout rather than just hiding it.
                        mainActivity.setConstraintValue(R.id.collapsed, R.id.mini_player_container, 0);
                    } else {
                        mainActivity.setConstraintValue(R.id.collapsed, R.id.mini_player_container, 8);
                    }
                }
                break;
            default:
                PlayerViewModel vm = (PlayerViewModel) this.target;
                MediaMetadataCompat metadata = (MediaMetadataCompat) obj;
                vm.getClass();
                // Metadata without the timestamp key is never applied, and equal or older
                // timestamps are dropped. For example, with lastPosition at 5000, a timestamp of
                // 5000 is ignored, while 6000 is applied and becomes the new lastPosition.
                boolean isTimestampNewer = (metadata != null)
                        && (metadata.getBundle().containsKey("idu.com.radio.radyoturk.service.radioplayerservice.metadata.key.timestamp"))
                        && (metadata.getBundle().getLong("idu.com.radio.radyoturk.service.radioplayerservice.metadata.key.timestamp", 0L)
                                > vm.lastPosition);
                if (isTimestampNewer) {
                    vm.lastPosition = metadata.getBundle().getLong("idu.com.radio.radyoturk.service.radioplayerservice.metadata.key.timestamp", 0L);
                    vm.updateMetadata(metadata);
                }
                break;
        }
    }

}
