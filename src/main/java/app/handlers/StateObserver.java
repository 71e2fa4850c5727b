/*
 * Routes LiveData updates to three owners by constructor id. Id 0 shows an upgrade-failure retry
 * dialog on the splash screen and finishes the activity if building or showing it throws. Id 1
 * puts a new list into a draggable adapter, diffs it asynchronously and calls restoreState once
 * the diff commits. It also pushes a detail selection while the fragment view is resumed and
 * toggles the empty view. Any other id forwards a calendar to the main activity's shutdown alarm
 * update.
 */
package app.handlers;

import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import app.common.OneTimeEvent;
import app.player.MainActivityBase;
import app.recordlist.BaseListFragment;
import app.touch.DraggableAdapter;
import app.navigation.StationViewModel;
import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.SplashActivity;

import java.util.Calendar;
import java.util.List;

public final class StateObserver implements Observer {

    public final int id;
    public final Object object;

    public StateObserver(Object object, int id){
        this.object = object;
        this.id = id;
    }

    @Override
    public void onChanged(Object value) {

        switch (this.id){
            case 0:
                SplashActivity cycleActivity = (SplashActivity) object;

                OneTimeEvent<Boolean> normalBooleanListUpdateState = (OneTimeEvent<Boolean>) value;

                if (normalBooleanListUpdateState != null) {

                    try {

                        // Any non-null content opens the dialog; the Boolean value itself is not
                        // examined.
                        if(normalBooleanListUpdateState.getContent() != null){

                            // A finishing activity gets no dialog, since showing one on a window
                            // being torn down can fail.
                            if (!cycleActivity.isFinishing()) {

                                final DialogInterface.OnClickListener
                                        RETRY_CLICK_LISTENER = new SplashExitDialogListener(cycleActivity);

                                AlertDialog.Builder b = new AlertDialog.Builder(cycleActivity);
                                b.setTitle(cycleActivity.getText(R.string.upgrade_failed));
                                b.setMessage(cycleActivity.getText(R.string.synchronize_retry));
                                b.setPositiveButton(cycleActivity.getText(R.string.synchronize_retry_yes), RETRY_CLICK_LISTENER);
                                b.setNegativeButton(cycleActivity.getText(R.string.synchronize_retry_no), RETRY_CLICK_LISTENER);

                                AlertDialog dialog = b.create();

                                dialog.show();

                            }

                        }

                    } catch (Exception e) {
                        // Any exception while building or showing the dialog finishes the splash
                        // activity.
                        cycleActivity.finish();
                    }

                }

                break;

            case 1:

                BaseListFragment baseListFragment = (BaseListFragment) object;

                List newList = (List) value;

                // Only a non-empty list fills the adapter; null and empty lists both show the
                // empty view.
                if(newList != null && newList.size() > 0){
                    baseListFragment.setAdapterSafely(baseListFragment.adapter);

                    DraggableAdapter adapter = baseListFragment.adapter;
                    Runnable restoreStateRunnable = () -> baseListFragment.restoreState();
                    // items is assigned before submitList, so it holds the new list while the
                    // differ computes in the background; restoreState runs only after the diff is
                    // committed.
                    adapter.items = newList;
                    AsyncListDiffer differ = adapter.differ;
                    if(differ != null){
                        differ.submitList(newList, restoreStateRunnable);
                    }

                    if(baseListFragment.detailViewModel != null){

                        LifecycleOwner child = baseListFragment.getViewLifecycleOwner();

                        boolean atLeastResumed =
                                child.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);

                        // The detail selection is pushed only when the fragment's view lifecycle
                        // is at least RESUMED, so lists arriving while paused leave it unchanged.
                        if(atLeastResumed){
                            StationViewModel.NavigationState navigationState =
                                    new StationViewModel.NavigationState(baseListFragment.provide());
                            baseListFragment.detailViewModel.setSelectedItem(navigationState);

                        }

                    }

                    View view = baseListFragment.getView();
                    if(view != null){
                        RecyclerView recyclerView = baseListFragment.recyclerView;
                        if(recyclerView != null){
                            baseListFragment.showEmptyView(view, recyclerView,
                                    false);
                        }
                    }
                }else{
                    View view = baseListFragment.getView();
                    if(view != null){
                        RecyclerView recyclerView = baseListFragment.recyclerView;
                        if(recyclerView != null){
                            baseListFragment.showEmptyView(view, recyclerView,
                                    true);
                        }
                    }
                }

                break;

            default:
                MainActivityBase mainBase = (MainActivityBase) object;

                Calendar calendar = (Calendar) value;

                // Unchecked cast; the calendar is passed on as is, including null.
                mainBase.updateShutdownAlarm(calendar);

                break;
        }
    }
}
