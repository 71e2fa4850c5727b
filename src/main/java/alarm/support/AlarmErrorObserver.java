/*
 * Reacts to result values by kind. For kinds 0 and 1 the value is an Exception, and null means the
 * operation succeeded: that leads to a snackbar with the next trigger time of an enabled alarm. A
 * BaseCustomException instead shows its display message, and any other exception is ignored. Kind
 * 0 also sets the enabled flag when the selected id is null or not positive, and reports the save
 * through the fragment's callbacks. Any other kind takes a TrackQueue, refreshes the player's logo
 * pager and loads the current track's image into the blurred background target.
 */
package alarm.support;

import androidx.lifecycle.Observer;

import app.common.SnackbarHelper;
import app.db.AlarmEntity;
import idu.com.radio.radyoturk.MyAppGlideModule;
import idu.com.radio.radyoturk.alarm.AlarmEditFragment;
import idu.com.radio.radyoturk.alarm.AlarmOverviewFragment;
import idu.com.radio.radyoturk.exception.BaseCustomException;
import app.image.ImageLoader;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import app.player.BlurredBitmapTarget;
import app.player.ImageListAdapter;
import app.player.MainActivityBase;
import app.player.PlayerViewModel;
import idu.com.radio.radyoturk.GlideApp;
import idu.com.radio.radyoturk.GlideRequest;
import idu.com.radio.radyoturk.GlideRequests;
import com.bumptech.glide.request.target.ImageViewTarget;


import java.util.Calendar;

// One observer class shared by several screens; kind selects the screen.
public final class AlarmErrorObserver implements Observer {

    /**
     * 0 expects an AlarmEditFragment target, 1 an AlarmOverviewFragment, any other value a
     * MainActivityBase.
     */
    public final int kind;
    public final Object target;

    public AlarmErrorObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0:
                AlarmEditFragment alarmEditFragment = (AlarmEditFragment) this.target;
                Exception exc = (Exception) value;
                alarmEditFragment.getClass();
                // A null value stands for success; the snackbar, the enabled flag and the saved
                // callback then run in that order.
                if (exc == null) {
                    if (alarmEditFragment.getActivity() != null && alarmEditFragment.alarmInstanceViewModel.alarmInstance.getValue() != null) {
                        app.util.CalendarTimeUtil calendarTimeUtil = alarmEditFragment.timeUtil;
                        androidx.fragment.app.FragmentActivity activity = alarmEditFragment.getActivity();
                        AlarmEntity alarm = alarmEditFragment.alarmInstanceViewModel.alarmInstance.getValue();
                        calendarTimeUtil.getClass();
                        // Disabled alarms, and enabled ones with no next trigger time, get no
                        // snackbar.
                        if (alarm.enabled) {
                            Calendar nextTriggerTime = alarm.getNextTriggerTime(false);
                            if (nextTriggerTime != null) {
                                SnackbarHelper.showFragmentSnackbar(activity, calendarTimeUtil.nextAlarmMessage(activity, nextTriggerTime));
                            }
                        }
                    }
                    // Only when the selected id is null or 0 or less is enabledLiveData set to
                    // TRUE; a positive id leaves that flag unchanged.
                    if (alarmEditFragment.selectionViewModel.alarmIdLiveData.getValue() == null || alarmEditFragment.selectionViewModel.alarmIdLiveData.getValue().longValue() <= 0) {
                        alarmEditFragment.selectionViewModel.enabledLiveData.setValue(Boolean.TRUE);
                    }
                    AlarmEditFragment.AlarmEditCallbacks alarmEditCallbacks = alarmEditFragment.callbacks;
                    // With no callbacks attached the save is not reported further.
                    if (alarmEditCallbacks != null) {
                        alarmEditCallbacks.onAlarmSaved();
                        return;
                    }
                    return;
                } else if (!(exc instanceof BaseCustomException)) {
                    return;
                } else {
                    if (alarmEditFragment.getActivity() != null) {
                        SnackbarHelper.showFragmentSnackbar(alarmEditFragment.getActivity(), ((BaseCustomException) exc).getDisplayMessage(alarmEditFragment.getActivity()));
                        return;
                    }
                    return;
                }
            case 1:
                AlarmOverviewFragment alarmOverviewFragment = (AlarmOverviewFragment) this.target;
                Exception exc2 = (Exception) value;
                int i2 = AlarmOverviewFragment.DEFAULT_VALUE;
                // Nothing happens at all while the fragment is not added.
                if (alarmOverviewFragment.isAdded()) {
                    if (exc2 == null) {
                        // Unlike kind 0, success here only shows the next-trigger snackbar and
                        // reports to no callback.
                        if (alarmOverviewFragment.getActivity() != null && alarmOverviewFragment.viewModel.selectedAlarm.getValue() != null) {
                            app.util.CalendarTimeUtil calendarTimeUtil2 = alarmOverviewFragment.dayStyler;
                            androidx.fragment.app.FragmentActivity activity2 = alarmOverviewFragment.getActivity();
                            AlarmEntity alarm2 = alarmOverviewFragment.viewModel.selectedAlarm.getValue();
                            calendarTimeUtil2.getClass();
                            if (alarm2.enabled) {
                                Calendar nextTriggerTime2 = alarm2.getNextTriggerTime(false);
                                if (nextTriggerTime2 != null) {
                                    SnackbarHelper.showFragmentSnackbar(activity2, calendarTimeUtil2.nextAlarmMessage(activity2, nextTriggerTime2));
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    } else if (!(exc2 instanceof BaseCustomException)) {
                        return;
                    } else {
                        if (alarmOverviewFragment.getActivity() != null) {
                            SnackbarHelper.showFragmentSnackbar(alarmOverviewFragment.getActivity(), ((BaseCustomException) exc2).getDisplayMessage(alarmOverviewFragment.getActivity()));
                            return;
                        }
                        return;
                    }
                } else {
                    return;
                }
            default:
                MainActivityBase mainActivityBase = (MainActivityBase) this.target;
                PlayerViewModel.TrackQueue trackQueue = (PlayerViewModel.TrackQueue) value;
                int i3 = MainActivityBase.MAX_VALUE_PLACEHOLDER;
                mainActivityBase.getClass();
                // No queue, no current track, or a current track with a null or empty title leaves
                // the player as it is.
                if (trackQueue != null) {
                    PlayerViewModel.TrackItem trackItem = trackQueue.current;
                    if (trackItem != null) {
                        String str = trackItem.title;
                        if (str == null || str.isEmpty()) {
                            return;
                        }
                        ImageListAdapter imageListAdapter = mainActivityBase.logoAdapter;
                        PlayerViewModel.TrackItem trackItem2 = trackQueue.current;
                        PlayerViewModel.TrackItem trackItem3 = trackQueue.previous;
                        PlayerViewModel.TrackItem trackItem4 = trackQueue.next;
                        // The item count is read before the list is cleared and passed unchanged
                        // to every addItem call below.
                        int count = imageListAdapter.getItemCount();
                        imageListAdapter.items.clear();
                        // Items are added in the order previous, current, next, each neighbour
                        // only when present.
                        if (trackItem3 != null) {
                            imageListAdapter.addItem(count, trackItem3);
                        }
                        imageListAdapter.addItem(count, trackItem2);
                        if (trackItem4 != null) {
                            imageListAdapter.addItem(count, trackItem4);
                        }
                        // The pager selects index 1 when a previous track exists and 0 otherwise,
                        // with smooth scrolling off.
                        mainActivityBase.logoPager.setCurrentItem(trackQueue.previous != null ? 1 : 0, false);
                        // The image loader and the blurred background target are created on first
                        // use and reused for later queues.
                        if (mainActivityBase.bannerHelper == null) {
                            mainActivityBase.bannerHelper = ImageLoader.create(mainActivityBase.getApplicationContext());
                        }
                        ImageLoader imageLoader = mainActivityBase.bannerHelper;
                        GlideRequests requests = GlideApp.with(mainActivityBase);
                        DownsampleStrategy imageScale = DownsampleStrategy.DEFAULT;
                        if (mainActivityBase.backgroundTarget == null) {
                            mainActivityBase.backgroundTarget = new BlurredBitmapTarget(mainActivityBase, mainActivityBase.miniPlayerLogo);
                        }
                        ImageViewTarget imageTarget = mainActivityBase.backgroundTarget;
                        int i4 = MyAppGlideModule.fullHeight;
                        // A favorite's title is used directly as the image address; otherwise the
                        // loader builds the address from the title.
                        String url = trackItem.isFavorite ? trackItem.title : mainActivityBase.bannerHelper.buildUrl(trackItem.title);
                        int index = trackItem.index;
                        imageLoader.getClass();
                        // loadImage configures the request before into starts the load, so these
                        // two calls must stay in this order.
                        GlideRequest<android.graphics.Bitmap> request = requests.asBitmap();
                        imageLoader.loadImage(request, imageScale, null, i4, url, index, false);
                        request.into(imageTarget);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
