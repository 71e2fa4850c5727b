/*
 * Hosts the player screen shared by concrete activities: onCreate applies the theme, inflates the
 * subclass layout, obtains the player and shared view models, binds the player controls to their
 * listeners and places a banner ad. Three tab sets can fill the main pager, chosen by
 * showDefaultMode, showAlbumMode and showPlaylistMode, and an ExpandableMotionLayout switches
 * between a collapsed mini player and the expanded player, with interstitials requested around
 * those transitions. onStart reconnects the media controller, registers a volume observer and
 * subscribes to the view models' LiveData, and onStop undoes those steps. onDestroy tears down the
 * banner, posts a CloseTask when the activity really finishes, and then releases the view
 * references through clear().
 */
package app.player;

import idu.com.radio.radyoturk.GlideApp;

import android.app.Activity;
import android.app.Application;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.media.MediaBrowserCompat;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import alarm.support.AlarmClickListener;
import alarm.support.AlarmDetailsObserver;
import alarm.support.AlarmErrorObserver;
import alarm.support.FadeInClickListener;
import alarm.support.FlagObserver;
import alarm.support.KindObserver;
import alarm.support.ListResultObserver;
import alarm.support.MultiScreenObserver;
import alarm.support.UiStateObserver;
import alarm.support.VisibilityObserver;

import com.google.android.gms.ads.AdView;

import app.image.ImageLoader;

import base.BaseActivity;

import app.battery.BatteryClickListener;

import app.battery.BatteryUtils;

import callbacks.ActivityCallbacks;

import changelog.Changelog;

import base.Clearable;

import closing.CloseTask;

import app.common.HandlerDispatcher;
import app.common.LocaleHelper;
import app.common.OneTimeEvent;
import app.common.RetrofitFactory;
import app.common.SnackbarHelper;
import app.common.ThemeHelper;

import app.db.LongUtils;

import feedback.FeedbackService;

import app.fragment2.ErrorObserver;
import app.fragment2.ListObserver;
import app.fragment2.ValueObserver;

import graphics.DrawableUtils;

import app.handlers.DatePickerClickListener;
import idu.com.radio.radyoturk.GlideRequests;
import app.handlers.MultiActionClickListener;
import app.handlers.ResultObserver2;
import app.handlers.SplashObserver;
import app.handlers.TimerObserver;

import ads.interstitial.InterstitialAdManager;


import app.navigation.NavigationStore;

import pager.RadioStation;
import pager.TabAdapter;

import playback.RecordingTask;

import app.rating.RatingDialog;

import app.recordlist.ExceptionObserver;
import app.recordlist.FetchResultObserver;
import app.recordlist.PlaybackObserver;

import releasenotes.ReleaseNotesDialog;

import search.MediaSearchTask;

import app.touch.MainViewModel;

import sleeptimer.OptionClickListener;
import sleeptimer.SleepTimerPresenter;

import tabconfig.TabConfigurator;

import com.bumptech.glide.request.target.ImageViewTarget;

import tasks.DelayedActionTask;
import tasks.ViewModelActionTask;

import transform.LogoPageTransformer;
import transform.TabPageTransformer;

import volume.VolumeContentObserver;
import volume.VolumeObserverManager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import idu.com.helperlib.motionLayout.ExpandableMotionLayout;
import idu.com.helperlib.vumeter.VuMeterView;
import idu.com.radio.radyoturk.MainApplication;
import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.battery.BatteryPreferencesActivity;
import idu.com.radio.radyoturk.preferences.PreferencesManager;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

/**
 * Subclasses supply four hooks that onCreate uses in a fixed order: getLayoutId before any view
 * lookup, getViewModelClass for the player view model, initViews after the snackbar, banner and
 * main shutdown text are found but before the pager and player controls are bound, and
 * getContentView for the window insets listener on API 21 and above.
 */
public abstract class MainActivityBase extends BaseActivity implements Clearable {

    public static final int MAX_VALUE_PLACEHOLDER = 0;

    /**
     * Created in onCreate from getViewModelClass and set to null by clear(), which is why most
     * callers check it before use.
     */
    public PlayerViewModel mainViewModel;
    /**
     * Built once in onCreate around mainViewModel.
     */
    public player.PlayerController playerController;
    /**
     * Activity-scoped MainViewModel that carries one-time events: onBackPressed posts its flag and
     * publishTitle its copy event.
     */
    public MainViewModel sharedViewModel;
    /**
     * Created lazily by getSleepTimerPresenter so every caller shares one presenter; clear()
     * releases it and sets it back to null.
     */
    public SleepTimerPresenter shutdownTimer;
    public ImageLoader bannerHelper;
    public ViewPager2 mainPager;
    public TabAdapter pagerAdapter;
    public TabLayout tabLayout;
    /** True while a tab's text is rewritten from the navigation. */
    public boolean updatingTabs;
    public LinearLayout bannerLayout;
    public AppCompatTextView mainShutdownText;
    /**
     * Set by loadAd; onDestroy removes it from its container, destroys it and nulls it.
     */
    public AdView adView;
    /**
     * Found in onCreate; onBackPressed, onSaveInstanceState and getConstraintSetById use it
     * without a null check.
     */
    public ExpandableMotionLayout motionLayout;
    public View snackbarView;
    public FrameLayout adViewContainer;
    /**
     * Filled at the end of onCreate from the interstitial-on-prev/next preference and kept until
     * the activity is recreated.
     */
    public boolean autoPlayEnabled;
    /**
     * Filled from the interstitial-when-play-clicked preference; togglePlayback requests an
     * interstitial after loading stations only when it is true.
     */
    public boolean shuffleEnabled;
    /**
     * When true, onDestroy posts no CloseTask and onSaveInstanceState writes nothing, not even the
     * superclass state.
     */
    public boolean finishingForcibly = false;
    public boolean adsLoaded = false;
    /**
     * Set to true by focusAndShowKeyboard once a view accepted focus; nothing in this class resets
     * it.
     */
    public boolean keyboardShown = false;
    /**
     * Closed by collapse() when its action view is expanded, and its search text cursor is hidden
     * in onDestroy.
     */
    public MenuItem searchMenuItem;
    public AppCompatImageView miniPlayerLogo;
    public ImageViewTarget<Bitmap> backgroundTarget;
    public AppCompatTextView miniPlayerTitle;
    public AppCompatTextView miniPlayerSubtitle;
    public ImageButton miniPlayPauseButton;
    public ProgressBar miniPlayerBuffering;
    public VuMeterView vuMeterView;
    public ViewPager2 logoPager;
    public ImageListAdapter logoAdapter;
    public AppCompatImageView backgroundImage;
    public ImageButton backButton;
    public ImageButton moreButton;
    public AppCompatTextView listNameText;
    public ImageButton favoriteButton;
    public ImageButton shutdownButton;
    public AppCompatTextView mediaNameText;
    public AppCompatTextView metaDataText;
    public AppCompatTextView bitrateText;
    public ImageButton recordButton;
    public ImageButton repeatButton;
    public ImageButton skipPreviousButton;
    public ImageButton playerPlayPauseButton;
    public ImageButton skipNextButton;
    public ImageButton shuffleButton;
    public ProgressBar bufferingProgress;
    public AlphaAnimation fadeAnimation;
    public AppCompatTextView playerShutdownText;
    public View volumeDownView;
    public View volumeUpView;
    public SeekBar volumeControl;
    public AppCompatTextView durationMinText;
    public AppCompatTextView durationMaxText;
    public SeekBar durationControl;
    public boolean pendingRestore = false;
    /**
     * Handed to the SleepTimerPresenter when getSleepTimerPresenter first builds it; clear() drops
     * it along with the presenter.
     */
    public SleepTimerPresenter.TimeCallback timeCallback = new ShutdownTimeCallback(this);

    /**
     * Layout passed to setContentView in onCreate; it must contain every id that onCreate looks
     * up, since methods are called on those results without null checks.
     */
    public abstract int getLayoutId();
    /**
     * Fetched from a ViewModelProvider scoped to this activity, so the same instance survives
     * configuration changes.
     */
    public abstract Class<? extends PlayerViewModel> getViewModelClass();
    /**
     * Receives the window insets listener on API 21 and above.
     */
    public abstract View getContentView();
    /**
     * Called once from onCreate while pagerAdapter, mainPager, tabLayout and the player controls
     * are still null.
     */
    public abstract void initViews();

    /**
     * Used by onPlayingChanged: after the interstitial is dismissed, a DelayedActionTask with
     * action code 2 runs on the main handler one second later.
     */
    public final InterstitialAdManager.OnAdDismissedListener dismissedListener =
            new InterstitialAdManager.OnAdDismissedListener() {
                @Override
                public void onAdDismissed() {
                    HandlerDispatcher dispatcher = HandlerDispatcher.getInstance();
                    DelayedActionTask task = new DelayedActionTask(MainActivityBase.this, 2);
                    // One second, in milliseconds.
                    Long delay = 1000L;
                    dispatcher.postWithDelay(dispatcher.getMainHandler(), task, delay);
                }
            };

    /**
     * Collapses the player once an interstitial opened by onPlayingChanged ends; if motionLayout
     * was already cleared nothing happens, and any exception is logged through the application
     * instead of escaping the ad callback.
     */
    public final InterstitialAdManager.OnAdFinishedListener finishedListener =
            new InterstitialAdManager.OnAdFinishedListener() {
                @Override
                public void onAdFinished() {
                    try {
                        ExpandableMotionLayout layout = MainActivityBase.this.motionLayout;
                        if (layout != null) {
                            layout.transitionToState(layout.collapsedStateId);
                        }
                    } catch (Exception ex) {
                        // The application can be null once the activity is torn down, so logging
                        // is skipped then.
                        if (MainActivityBase.this.getApplication() != null) {
                            app.common.LogUtils.error(MainActivityBase.this.getApplication(), ex);
                        }
                    }
                }
            };

    /**
     * One shared instance, so the Runnable that updateShutdownAlarm posts is the same one that
     * updateShutdownAlarm(null) and clear() remove.
     */
    public final Runnable updateRunnable = new ShutdownTimerTask(this, 0);

    public final InterstitialAdManager.OnAdFinishedListener observerCallbackThree =
            new AlarmLauncher(this);

    /**
     * Returns what the player's showInterstitial reports; onPlayingChanged reads false as "no ad
     * shown" and collapses the player itself.
     */
    public final boolean showAdWithCallbacks(InterstitialAdManager.OnAdDismissedListener dismiss, InterstitialAdManager.OnAdFinishedListener finish) {
        return ((MainApplication) getApplication()).getPlayer().showInterstitial(this, dismiss, finish);
    }

    /**
     * Same request as showAdWithCallbacks with no listeners, and the result is dropped.
     */
    public final void showAd() {
        ((MainApplication) getApplication()).getPlayer().showInterstitial(this, null, null);
    }

    /**
     * Makes the ad container visible and resets its margin in both the collapsed and expanded
     * constraint sets, so the container sits the same way in either player state. Needs
     * motionLayout set, since getConstraintSetById dereferences it.
     */
    public final void refreshAdLayout() {
        ((MainApplication) getApplication()).getPlayer().showView(adViewContainer);
        ((MainApplication) getApplication()).getPlayer().resetConstraintMargin(getConstraintSetById(R.id.collapsed), R.id.adViewContainer);
        ((MainApplication) getApplication()).getPlayer().resetConstraintMargin(getConstraintSetById(R.id.expanded), R.id.adViewContainer);
    }

    /**
     * Builds the banner at most once: while adView is non-null the call does nothing, so
     * onCreate's second call matters only when the first produced no ad.
     */
    public final void loadAd() {
        if (adView == null) {
            // Looked up again here because onDestroy and clear() can leave the field null.
            if (adViewContainer == null) {
                adViewContainer = findViewById(R.id.adViewContainer);
            }
            // Removes anything left in the container so only the new banner is shown.
            if (adViewContainer.getChildCount() > 0) {
                adViewContainer.removeAllViews();
            }
            this.adView = ((MainApplication) getApplication()).getPlayer().createBannerAd(this, "ca-app-pub-0000000000000000/0000000000");
            if (this.adView != null) {
                // The container takes the banner's pixel height before the banner is added, so
                // layout reserves exactly that space.
                int adHeight = ((MainApplication) getApplication()).getPlayer().getAdHeightInPixels(this, this.adView);
                ViewGroup.LayoutParams params = adViewContainer.getLayoutParams();
                params.height = adHeight;
                adViewContainer.setLayoutParams(params);
                adViewContainer.addView(adView);
                refreshAdLayout();
            }
        }
    }

    /**
     * Sends the feedback asynchronously through a Retrofit FeedbackService; FeedbackCallback later
     * shows a snackbar on the activity's snackbarView, and an exception while building or
     * enqueuing the call shows the error snackbar at once.
     */
    public static void submitFeedback(MainActivityBase activity, String subject, String message) {
        try {
            RetrofitFactory.createRetrofit(activity.getApplication()).create(FeedbackService.class).sendFeedback(subject, message).enqueue(new MainActivityBase.FeedbackCallback(activity.snackbarView));
        } catch (Exception ex) {
            SnackbarHelper.showSnackbarById(activity.snackbarView, R.string.apprating_feedback_submiterror);
        }
    }

    /**
     * Opens the soft keyboard only when the view actually took focus; if requestFocus returns
     * false, keyboardShown stays unchanged and no keyboard is requested.
     */
    public static void focusAndShowKeyboard(MainActivityBase activity, View v) {
        if (v.requestFocus()) {
            activity.keyboardShown = true;
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The input method service can be missing, so the toggle is skipped on null.
            if (imm != null) imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    /**
     * Playing shows the pause buttons, anything else the play buttons.
     */
    public final void updatePlayState(boolean isPlaying) {
        // The RecordingTask is posted to the VU meter view, so it runs on the UI thread after the
        // view's pending work.
        if (isPlaying) {
            vuMeterView.post(new RecordingTask(this, 1));
            // The selected state lets the metadata text run its marquee while playing.
            metaDataText.setSelected(true);
            // Before API 21 the outline pause icons are used and tinted with the accent-dark theme
            // color through a color filter; API 21 and above use the filled icons.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                miniPlayPauseButton.setImageResource(R.drawable.ic_round_pause_circle_filled_24px);
                playerPlayPauseButton.setImageResource(R.drawable.ic_round_pause_circle_filled_24px);
            } else {
                miniPlayPauseButton.setColorFilter(ThemeHelper.resolveThemeColor(this, R.attr.themeColorAccentDark));
                miniPlayPauseButton.setImageResource(R.drawable.ic_round_pause_circle_outline_24px);
                playerPlayPauseButton.setColorFilter(ThemeHelper.resolveThemeColor(this, R.attr.themeColorAccentDark));
                playerPlayPauseButton.setImageResource(R.drawable.ic_round_pause_circle_outline_24px);
            }
        } else {
            // The stopped state uses the filled play icons on every API level.
            miniPlayPauseButton.setImageResource(R.drawable.ic_round_play_circle_filled_24px);
            playerPlayPauseButton.setImageResource(R.drawable.ic_round_play_circle_filled_24px);
        }
    }

    /**
     * Does nothing when mainViewModel is null. A null isSearchFocused value counts as not focused,
     * so the toggle task runs.
     */
    public final void togglePlayback() {
        if (mainViewModel != null) {
            if (mainViewModel.isSearchFocused.getValue() == Boolean.TRUE) {
                // With search focused the press reloads stations with false instead of toggling
                // playback.
                mainViewModel.loadStations(false);
                if (shuffleEnabled) showAd();
            } else {
                PlayerViewModel viewModel = mainViewModel;
                HandlerDispatcher dispatcher = HandlerDispatcher.getInstance();
                PlaybackToggleTask task = new PlaybackToggleTask(viewModel, 0);
                // The toggle runs on the background handler, with null passed as the delay.
                dispatcher.postWithDelay(dispatcher.getBackgroundHandler(), task, null);
            }
        }
    }

    /**
     * Switches the pager to the tab set of mode 100 only when it is not already showing it, so
     * repeated calls neither rebuild the tabs nor scroll. The current page is remembered first so
     * the adapter can restore it later. The ad layout is refreshed on every call, changed mode or
     * not.
     */
    public void showAlbumMode(NavigationStore.NavigationData selection) {

        if (this.pagerAdapter != null && !(pagerAdapter.mode == 100)) {
            this.pagerAdapter.rememberPosition(this.mainPager.getCurrentItem());
            if (this.tabLayout.getVisibility()!=View.VISIBLE) this.tabLayout.setVisibility(View.VISIBLE);
            ArrayList<RadioStation> tabs = new ArrayList<>();
            // The five tabs are built from kind codes 110 to 150, in that order.
            tabs.add(RadioStation.StationFactory.create(this, 110));
            tabs.add(RadioStation.StationFactory.create(this, 120));
            tabs.add(RadioStation.StationFactory.create(this, 130));
            tabs.add(RadioStation.StationFactory.create(this, 140));
            tabs.add(RadioStation.StationFactory.create(this, 150));
            // The selection goes into setTabs and is also used by scrollToItem to jump to its tab.
            this.pagerAdapter.setTabs(100, tabs, selection);
            scrollToItem(selection);
        }

        refreshAdLayout();
    }

    /**
     * Same flow as showAlbumMode for mode 300 with three tabs from codes 310 to 330; here setTabs
     * gets null and only scrollToItem uses the selection.
     */
    public void showPlaylistMode(NavigationStore.NavigationData selection) {

        if (this.pagerAdapter != null && !(pagerAdapter.mode == 300)) {
            this.pagerAdapter.rememberPosition(this.mainPager.getCurrentItem());
            if (this.tabLayout.getVisibility()!=View.VISIBLE) this.tabLayout.setVisibility(View.VISIBLE);
            ArrayList<RadioStation> tabs = new ArrayList<>();
            tabs.add(RadioStation.StationFactory.create(this, 310));
            tabs.add(RadioStation.StationFactory.create(this, 320));
            tabs.add(RadioStation.StationFactory.create(this, 330));
            this.pagerAdapter.setTabs(300, tabs, null);
            scrollToItem(selection);
        }

        refreshAdLayout();
    }

    /**
     * Same flow for mode 1, whose tabs come from the home page configuration stored in preferences
     * rather than a fixed list.
     */
    public void showDefaultMode(NavigationStore.NavigationData selection) {

        if (this.pagerAdapter != null && !(pagerAdapter.mode == 1)) {
            this.pagerAdapter.rememberPosition(mainPager.getCurrentItem());
            if (tabLayout.getVisibility()!=View.VISIBLE) tabLayout.setVisibility(View.VISIBLE);
            Application application = getApplication();
            this.pagerAdapter.setTabs(1,
                    PreferencesManager.getInstance(application.getApplicationContext()).getHomePageConfigurations(application), selection);
            scrollToItem(selection);
        }

        refreshAdLayout();
    }

    /**
     * Acts as a toggle: when the sleep timer LiveData already holds a value, a ViewModelActionTask
     * with code 2 is posted to the background handler; otherwise a list dialog of durations is
     * shown. Nothing happens when mainViewModel is null or the presenter's activity is gone.
     */
    public void showShutdownTimerDialog() {
        if (mainViewModel != null)
        {
            if (mainViewModel.getSleepTimerLiveData().getValue()!=null)
            {
                PlayerViewModel viewModel = mainViewModel;
                HandlerDispatcher dispatcher = HandlerDispatcher.getInstance();
                ViewModelActionTask task = new ViewModelActionTask(viewModel, 2);
                dispatcher.postWithDelay(dispatcher.getBackgroundHandler(), task, null);
            }
            else
            {
                SleepTimerPresenter presenter = getSleepTimerPresenter();
                // The presenter keeps its activity weakly, so the dialog is built only while that
                // activity is still alive.
                Context context = presenter.activityRef.get();
                if (context != null) {
                    ArrayList<Map.Entry<String, Integer>> options = new ArrayList<>();
                    // Each entry pairs a label with minutes, and -1 marks the custom choice. Order
                    // is kept in both lists below, so a click on index 4 gives the
                    // shutdown_timer_1h label and 60 minutes in OptionClickListener.
                    options.add(new AbstractMap.SimpleEntry<>(context.getString(R.string.shutdown_timer_custom), -1));
                    options.add(new AbstractMap.SimpleEntry<>(context.getString(R.string.shutdown_timer_15m), 15));
                    options.add(new AbstractMap.SimpleEntry<>(context.getString(R.string.shutdown_timer_30m), 30));
                    options.add(new AbstractMap.SimpleEntry<>(context.getString(R.string.shutdown_timer_45m), 45));
                    options.add(new AbstractMap.SimpleEntry<>(context.getString(R.string.shutdown_timer_1h), 60));
                    options.add(new AbstractMap.SimpleEntry<>(context.getString(R.string.shutdown_timer_2h), 120));
                    options.add(new AbstractMap.SimpleEntry<>(context.getString(R.string.shutdown_timer_3h), 180));
                    options.add(new AbstractMap.SimpleEntry<>(context.getString(R.string.shutdown_timer_6h), 360));
                    options.add(new AbstractMap.SimpleEntry<>(context.getString(R.string.shutdown_timer_12h), 720));
                    // Labels and minutes are split into parallel lists because setItems takes the
                    // labels alone, while the listener maps the clicked index back to its minutes.
                    ArrayList<String> labels = new ArrayList<>();
                    for (Map.Entry<String, Integer> entry : options) {
                        labels.add(entry.getKey());
                    }
                    ArrayList<Integer> minutes = new ArrayList<>();
                    for (Map.Entry<String, Integer> entry : options) {
                        minutes.add(entry.getValue());
                    }
                    if (labels.size() != minutes.size()) {
                        throw new ArrayIndexOutOfBoundsException("Anzahl Keys und Values passen nicht \u00fcberein!");
                    }
                    int theme = ThemeHelper.getDialogTheme(context);
                    // The dialog theme is applied through a wrapper context so the builder and its
                    // title pick it up.
                    Context themedContext = new ContextThemeWrapper(context, theme);
                    AlertDialog.Builder params = new AlertDialog.Builder(themedContext);
                    params.setTitle(themedContext.getText(R.string.shutdown_timer_title));
                    CharSequence[] items = labels.toArray(new String[0]);
                    OptionClickListener listener = new OptionClickListener(presenter, labels, minutes);
                    params.setItems(items, listener);
                    // builds the dialog the way AlertDialog.Builder.create() does
                    AlertDialog dialog = params.create();
                    dialog.show();
                }
            }
        }
    }

    /**
     * The player layout settled: an open toolbar search is closed.
     */
    public void collapse() {
        if (searchMenuItem != null && searchMenuItem.isActionViewExpanded()) {
            searchMenuItem.collapseActionView();
        }
    }

    /**
     * A non-null due time shows the tinted timer icon and the shutdown texts and starts the
     * countdown updates; null shows the timer-off icon, hides the texts and stops the updates.
     */
    public final void updateShutdownAlarm(Calendar dueTime)
    {
        Drawable inactiveIcon = null;
        if (dueTime!=null) {
            SleepTimerPresenter presenter = getSleepTimerPresenter();
            Drawable activeIcon;
            Activity activity = presenter.activityRef.get();
            // When the presenter's activity is gone the icon becomes null, which clears the button
            // image.
            if (activity != null) {
                int color = ThemeHelper.resolveThemeColor(activity, R.attr.themeColorAccentDark);
                activeIcon = DrawableUtils.getTintedDrawable(activity, R.drawable.ic_round_timer_24px, color);
            } else {
                activeIcon = null;
            }
            setShutdownButtonIcon(activeIcon);
            mainShutdownText.setVisibility(View.VISIBLE);
            // The expanded constraint set is updated too, so the player's shutdown text keeps the
            // same visibility once MotionLayout moves into that state.
            setConstraintValue(R.id.expanded, R.id.player_shutdown_alarm_text, View.VISIBLE);
            HandlerDispatcher dispatcher = HandlerDispatcher.getInstance();
            Runnable runnable = updateRunnable;
            // Posted with a null delay; the null branch removes this same Runnable to stop it.
            dispatcher.postWithDelay(dispatcher.getMainHandler(), runnable, null);
        }
        else
        {
            SleepTimerPresenter presenter = getSleepTimerPresenter();
            Activity activity = presenter.activityRef.get();
            if (activity != null) {
                int color = ThemeHelper.resolveThemeColor(activity, R.attr.themeColorIconTintPrimary);
                inactiveIcon = DrawableUtils.getTintedDrawable(activity, R.drawable.ic_round_timer_off_24px, color);
            }
            setShutdownButtonIcon(inactiveIcon);
            mainShutdownText.setVisibility(View.GONE);
            setConstraintValue(R.id.expanded, R.id.player_shutdown_alarm_text, View.GONE);
            // Cancels any countdown update still pending from the non-null branch.
            HandlerDispatcher.getInstance().removeCallbacks(updateRunnable);
        }
    }

    public void setShutdownButtonIcon(Drawable icon)
    {
        shutdownButton.setImageDrawable(icon);
    }

    /**
     * On API 17 and above the override configuration gets the app locale before reaching the
     * superclass; on older versions the call returns without calling super.
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration updatedConfig = LocaleHelper.applyLocaleToConfiguration(this, overrideConfiguration);
            super.applyOverrideConfiguration(updatedConfig);
        }
    }
    @Override
    public void attachBaseContext(Context base) {
        // The base context is wrapped with the app locale before attaching, and its configuration
        // is then applied as an override so resources resolve in that locale.
        Context context = LocaleHelper.wrapContext(base);
        super.attachBaseContext(context);
        applyOverrideConfiguration(context.getResources().getConfiguration());
    }

    /**
     * Looks up a remembered id for the page in pagerAdapter.savedPositions, with -1 meaning none.
     * Example: position 2 with a saved 7 posts TabPositionTask(viewModel, 2, 7); with nothing
     * saved it posts TabSelectTask(viewModel, 2). Both run on the background handler, and
     * pagerAdapter must be non-null here.
     */
    public void onPositionSelected(int position)
    {
        if (mainViewModel != null) {
            int savedId = pagerAdapter.savedPositions.get(position, -1);
            // Any negative saved value becomes null, which selects the TabSelectTask path.
            Integer itemId = savedId >= 0 ? savedId : null;
            if (itemId != null) {
                PlayerViewModel viewModel = mainViewModel;
                int id = itemId;
                HandlerDispatcher dispatcher = HandlerDispatcher.getInstance();
                TabPositionTask task = new TabPositionTask(viewModel, position, id);
                dispatcher.postWithDelay(dispatcher.getBackgroundHandler(), task, null);
            } else {
                PlayerViewModel viewModel = mainViewModel;
                HandlerDispatcher dispatcher = HandlerDispatcher.getInstance();
                TabSelectTask task = new TabSelectTask(viewModel, position);
                dispatcher.postWithDelay(dispatcher.getBackgroundHandler(), task, null);
            }
        }
    }

    /**
     * Jumps without animation to the tab that holds the selection's item id. A null selection, a
     * null inner selection, a null adapter or a position outside 0 to itemCount-1 leaves the pager
     * where it is.
     */
    public final void scrollToItem(NavigationStore.NavigationData selection)
    {
        if(selection != null)
        {
            if(selection.selection != null)
            {
                if(pagerAdapter != null) {
                    int pos = pagerAdapter.getPositionForId(selection.selection.itemId);
                    if (pos >= 0 && pos < pagerAdapter.getItemCount())
                        mainPager.setCurrentItem(pos, false);
                }
            }
        }
    }

    /**
     * Releases what this activity holds so view models, presenters and listeners stop referencing
     * it. The countdown Runnable is removed first so it cannot run after the views it touches are
     * nulled. Listeners are detached from buttons, seek bars and the motion layout, and image
     * views drop their bitmaps before their fields are cleared. Afterwards most fields are null,
     * so later callbacks must check them.
     */
    @Override
    public void clear() {
        if (updateRunnable != null) {
            HandlerDispatcher.getInstance().removeCallbacks(updateRunnable);
        }
        mainViewModel = null;
        sharedViewModel = null;
        base.ClearableUtils.clear(shutdownTimer);
        shutdownTimer = null;
        timeCallback = null;
        base.ClearableUtils.clear(bannerHelper);
        bannerHelper = null;
        mainPager = null;
        pagerAdapter = null;
        tabLayout = null;
        bannerLayout = null;
        adView = null;
        if (motionLayout != null) {
            motionLayout.setExpandableMotionLayoutListener(null);
        }
        motionLayout = null;
        snackbarView = null;
        adViewContainer = null;
        searchMenuItem = null;
        if (miniPlayerLogo != null) {
            miniPlayerLogo.setImageBitmap(null);
        }
        miniPlayerLogo = null;
        backgroundTarget = null;
        miniPlayerTitle = null;
        clearClickListener(miniPlayPauseButton);
        miniPlayPauseButton = null;
        miniPlayerBuffering = null;
        vuMeterView = null;
        logoPager = null;
        base.ClearableUtils.clear(logoAdapter);
        if (backgroundImage != null) {
            backgroundImage.setImageBitmap(null);
        }
        backgroundImage = null;
        clearClickListener(backButton);
        backButton = null;
        clearClickListener(moreButton);
        moreButton = null;
        listNameText = null;
        clearClickListener(favoriteButton);
        favoriteButton = null;
        clearClickListener(shutdownButton);
        shutdownButton = null;
        mediaNameText = null;
        metaDataText = null;
        bitrateText = null;
        clearClickListener(recordButton);
        recordButton = null;
        clearClickListener(repeatButton);
        repeatButton = null;
        clearClickListener(skipPreviousButton);
        skipPreviousButton = null;
        clearClickListener(playerPlayPauseButton);
        playerPlayPauseButton = null;
        clearClickListener(skipNextButton);
        skipNextButton = null;
        clearClickListener(shuffleButton);
        shuffleButton = null;
        bufferingProgress = null;
        fadeAnimation = null;
        if (volumeControl != null) {
            volumeControl.setOnSeekBarChangeListener(null);
        }
        volumeControl = null;
        volumeDownView = null;
        volumeUpView = null;
        if (durationControl != null) {
            durationControl.setOnSeekBarChangeListener(null);
        }
        durationControl = null;
        durationMinText = null;
        durationMaxText = null;
    }

    /**
     * Null-safe, because clear() may reach views that were never found.
     */
    public final void clearClickListener(View v)
    {
        if(v != null)
            v.setOnClickListener(null);
    }

    /**
     * Requires motionLayout to be set; setConstraintValue handles a null ConstraintSet for an
     * unknown id.
     */
    public final ConstraintSet getConstraintSetById(int id) {
        return motionLayout.getConstraintSet(id);
    }

    /**
     * Returns the same presenter on every call until clear() nulls it; a presenter created here
     * receives the current timeCallback.
     */
    public final SleepTimerPresenter getSleepTimerPresenter()
    {
        if(shutdownTimer == null)
            shutdownTimer = new SleepTimerPresenter(MainActivityBase.this,timeCallback);
        return shutdownTimer;
    }

    public final void setConstraintValue(int id, int resId, int value) {
        ConstraintSet constraints = getConstraintSetById(id);
        if (constraints != null)
            constraints.setVisibility(resId, value);
    }

    /**
     * Moves the four layout guidelines by pixel offsets: top and start from the begin edge, end
     * and bottom from the end edge. onCreate passes zeros before API 21, where no insets listener
     * is installed.
     */
    public final void setGuidelines(int guidelineTop, int guidelineStart, int guidelineEnd, int guidelineBottom) {
        Guideline guidelineTopView = (Guideline)findViewById(R.id.guidelineTop);
        guidelineTopView.setGuidelineBegin(guidelineTop);
        Guideline guidelineStartView = (Guideline)findViewById(R.id.guidelineStart);
        guidelineStartView.setGuidelineBegin(guidelineStart);
        Guideline guidelineEndView = (Guideline)findViewById(R.id.guidelineEnd);
        guidelineEndView.setGuidelineEnd(guidelineEnd);
        Guideline guidelineBottomView = (Guideline)findViewById(R.id.guidelineBottom);
        guidelineBottomView.setGuidelineEnd(guidelineBottom);
    }

    /**
     * Handles two kinds of launch: a play-from-search request, whose query is searched through a
     * MediaSearchTask with code 1 on the background handler, and an auto-play request carried in
     * extras. Both branches mark the intent as consumed so a reused intent does not repeat the
     * action.
     */
    public final void handleIntent(Intent intent)
    {
        if(intent != null)
        {
            if(intent.getAction()!=null && intent.getAction().equalsIgnoreCase(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH)) {
                // Clearing the action stops getIntent() from triggering the search again, for
                // example when onCreate runs after recreation.
                intent.setAction("");
                String param = intent.getStringExtra(SearchManager.QUERY);
                if (param != null && mainViewModel != null) {
                    PlayerViewModel viewModel = mainViewModel;
                    HandlerDispatcher dispatcher = HandlerDispatcher.getInstance();
                    MediaSearchTask task = new MediaSearchTask(viewModel, param, 1);
                    dispatcher.postWithDelay(dispatcher.getBackgroundHandler(), task, null);
                }
            }
            else {
                // Example: AUTOCHOOSERADIO true with AUTOCHOOSERADIOID 42 calls startPlayback(42,
                // true). Without the flag nothing plays, and a flag without an id plays id 0.
                long id = intent.getLongExtra("AUTOCHOOSERADIOID", 0L);
                // Extras are removed right after reading so they fire only once.
                intent.removeExtra("AUTOCHOOSERADIOID");
                boolean auto = intent.getBooleanExtra("AUTOCHOOSERADIO", false);
                intent.removeExtra("AUTOCHOOSERADIO");
                if (auto && mainViewModel != null) {
                    mainViewModel.startPlayback(id, true);
                }
            }
        }
    }

    /**
     * When the player is neither collapsed nor collapsing, and not partway into the expanded
     * state, back is first offered to the selected item: if its selection's toBundle() is true, a
     * one-time flag is posted on sharedViewModel and nothing else happens; otherwise the
     * dispatcher handles back. In every other case an interstitial is requested and the player
     * expands.
     */
    @Override
    public void onBackPressed() {

        if (!motionLayout.isCollapsed() && !motionLayout.isCollapsing())
        {
            ExpandableMotionLayout layout = motionLayout;
            // End state expanded with progress below 1.0 means the expand transition is still
            // running, which falls through to the expand at the end.
            if (!(layout.getEndState() == layout.expandedStateId && layout.getProgress() < 1.0F)) {
                if (mainViewModel != null) {
                    LiveData<?> data = mainViewModel.selectedItem;
                    if (data != null && data.getValue() != null && mainViewModel.selectedItem.getValue().selection != null
                            && mainViewModel.selectedItem.getValue().selection.toBundle()) {
                        sharedViewModel.flag.postValue(new OneTimeEvent<>(Boolean.TRUE));
                        return;
                    }
                }
                getOnBackPressedDispatcher().onBackPressed();
                return;
            }
        }
        showAd();
        motionLayout.transitionToState(motionLayout.expandedStateId);
    }

    /**
     * Runs only while the pager is idle, so a swipe in progress does not pick up the selection.
     * For a valid tab position it stores the selection's toBundle() result as that tab's
     * dropdownOpen flag and swaps the tab's right icon to match.
     */
    public void refreshTabBadge(NavigationStore.NavigationData selection)
    {
        if(selection != null && mainPager.getScrollState() == ViewPager2.SCROLL_STATE_IDLE) {
            if (selection.selection != null) {
                if(pagerAdapter != null) {
                    int pos = pagerAdapter.getPositionForId(selection.selection.itemId);
                    if (pos >= 0 && pos < pagerAdapter.getItemCount()) {
                        boolean open = selection.selection.toBundle();
                        if (pos >= 0 && pos < this.pagerAdapter.tabs.size()) {
                            this.pagerAdapter.tabs.get(pos).dropdownOpen = open;
                        }
                        TabLayout.Tab tab = tabLayout.getTabAt(pos);
                        if (tab != null)
                            updateTabIcon(tab, selection.selection.toBundle());
                    }
                }
            }
        }
    }

    /**
     * Refreshes the view model state only when the given item equals the current station value;
     * any other item, or a null station, is ignored.
     */
    public final void clearCurrentItem(LongUtils item)
    {
        if (mainViewModel != null) {
            if(mainViewModel.station.getValue()!=null && mainViewModel.station.getValue().equals(item))
            {
                mainViewModel.refreshState();
            }
        }
    }

    /**
     * Posts the current title, converted with String.valueOf, as a one-time copy event on
     * sharedViewModel; nothing is posted when either view model or the title is null.
     */
    public final void publishTitle()
    {
        if (mainViewModel != null && mainViewModel.title.getValue() != null) {
            if (sharedViewModel != null) {
                String title = String.valueOf(mainViewModel.title.getValue());
                sharedViewModel.copyEvent.postValue(new OneTimeEvent<>(title));
            }
        }
    }

    /**
     * Changes only tabs whose custom view has a visible right icon: active shows the close icon,
     * inactive the down arrow.
     */
    public final void updateTabIcon(TabLayout.Tab tab,boolean active)
    {
        View customView = tab.getCustomView();
        if(customView != null) {
            AppCompatImageView icon = (AppCompatImageView) customView.findViewById(R.id.right_icon);
            if (icon != null && icon.getVisibility() == View.VISIBLE)
            icon.setImageResource(active ?
                    R.drawable.ic_round_close_24px : R.drawable.ic_round_arrow_down_ios_24px);
        }
    }

    /**
     * Joins the two parts with a middle dot. Examples: "Pop" and "Rock" give "Pop · Rock", null
     * and "Rock" give "Rock", "Pop" and null give "Pop", and two nulls give an empty string.
     */
    public final void setListName(String name, String detail)
    {
        if (name != null && detail != null) {
            name = name + " \u00b7 " + detail;
        } else if (name == null) {
            if (detail != null) {
                name = detail;
            } else {
                name = "";
            }
        }
        listNameText.setText(name);
    }

    /**
     * A TRUE value while the player is expanded requests an interstitial with dismissedListener
     * and finishedListener; if none was shown the player collapses at once, otherwise
     * finishedListener collapses it when the ad ends. FALSE, or TRUE while not expanded, requests
     * a plain interstitial. A null event or null content does nothing.
     */
    public final void onPlayingChanged(OneTimeEvent<Boolean> event)
    {
        if (event != null) {
            Boolean value = event.getContent();
            if (value != null) {
                if (value == Boolean.TRUE && motionLayout.isExpanded()) {
                    if (!showAdWithCallbacks(dismissedListener, finishedListener)) {
                        ExpandableMotionLayout layout = motionLayout;
                        layout.transitionToState(layout.collapsedStateId);
                    }
                } else {
                    showAd();
                }
            }
        }
    }

    /**
     * The order below matters: the theme is set before super.onCreate and setContentView so the
     * window uses it, the view models exist before any listener or handleIntent needs them, and
     * the motion layout is found before loadAd, whose refreshAdLayout reads its constraint sets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        ThemeHelper.applyAppTheme(this, R.style.DefaultTheme_MainActivity);

        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());

        // An interstitial is preloaded; any failure is ignored so the screen still opens.
        try {
            ((MainApplication) getApplication()).getPlayer().loadInterstitial();
        } catch (Exception ignored) {
        }

        mainViewModel = new ViewModelProvider(this).get(getViewModelClass());
        playerController = new player.PlayerController(mainViewModel);
        sharedViewModel = new ViewModelProvider(this).get(MainViewModel.class);

        // Above API 19 the content is laid out behind the system bars; the insets listener set
        // later keeps the controls clear of them.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        if(PreferencesManager.getInstance(getApplicationContext()).getKeepScreenOnInPlayActivity())
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        motionLayout = findViewById(R.id.motionLayout);
        motionLayout.setExpandableMotionLayoutListener(
                new MotionLayoutListener(this));
        // With swiping off, the expand transition is disabled and a click on the player background
        // expands the player instead.
        if(!PreferencesManager.getInstance(getApplicationContext()).getSwipePlayerEnabled())
        {
            motionLayout.getTransition(R.id.transition_to_expanded).setEnabled(false);
            findViewById(R.id.player_background).setOnClickListener(new ExpandClickListener(this, 0));
        }

        snackbarView = findViewById(R.id.snackbar);

        bannerLayout = findViewById(R.id.main_info_banner);
        mainShutdownText = findViewById(R.id.main_shutdown_alarm_text);
        initViews();

        pagerAdapter = new TabAdapter(this);
        mainPager = findViewById(R.id.main_viewpager);
        mainPager.setAdapter(pagerAdapter);
        // One page is kept alive on each side of the current page.
        mainPager.setOffscreenPageLimit(1);
        mainPager.setPageTransformer(new TabPageTransformer());
        tabLayout = findViewById(R.id.main_tab_layout);
        tabLayout.setTabMode(TabLayout.MODE_AUTO);
        TabLayout layout = tabLayout;
        TabSelectedListener tabSelectedListener = new TabSelectedListener(this);
        layout.addOnTabSelectedListener(tabSelectedListener);
        // The mediator keeps the tabs in step with the pager content, with auto refresh and smooth
        // scroll both on, while TabConfigurator fills each tab.
        new TabLayoutMediator(tabLayout, mainPager, true, true,
                new TabConfigurator(MainActivityBase.this)).attach();
        miniPlayerLogo = findViewById(R.id.mini_player_logo);
        vuMeterView = findViewById(R.id.mini_player_vu_meter);
        miniPlayerTitle = findViewById(R.id.mini_player_title);
        miniPlayerSubtitle = findViewById(R.id.mini_player_subtitle);
        miniPlayerBuffering = findViewById(R.id.mini_player_progressbar_buffering);
        miniPlayPauseButton = findViewById(R.id.mini_player_button_play_pause);
        miniPlayPauseButton.setOnClickListener(new DatePickerClickListener(this,2));
        // Glide requests for the logo pager are bound to this activity, so onStart and onStop can
        // resume and pause them.
        logoAdapter = new ImageListAdapter(GlideApp.with(this),getApplicationContext());
        logoPager = findViewById(R.id.player_logo_pager);
        logoPager.setPageTransformer(new LogoPageTransformer());
        logoPager.setAdapter(logoAdapter);
        logoPager.registerOnPageChangeCallback(new LogoPageChangeCallback(this));
        backButton = findViewById(R.id.player_toolbar_button_back);
        backButton.setOnClickListener(new ExpandClickListener(this, 1));
        moreButton = findViewById(R.id.player_toolbar_button_more);
        moreButton.setOnClickListener(new MultiActionClickListener(this,2));
        listNameText = findViewById(R.id.player_toolbar_list_name);
        playerShutdownText = findViewById(R.id.player_shutdown_alarm_text);
        favoriteButton = findViewById(R.id.player_button_favorite);
        favoriteButton.setOnClickListener(new BatteryClickListener(this,2));
        shutdownButton = findViewById(R.id.player_button_shutdown_alarm);
        shutdownButton.setOnClickListener(new FadeInClickListener(this,1));
        mediaNameText = findViewById(R.id.player_media_name);
        metaDataText = findViewById(R.id.player_meta_data);
        bitrateText = findViewById(R.id.player_bitrate);
        bufferingProgress = findViewById(R.id.player_progressbar_buffering);
        backgroundImage = findViewById(R.id.player_background_image);
        recordButton = findViewById(R.id.player_button_record);
        recordButton.setOnClickListener(new AlarmClickListener(this,1));
        repeatButton = findViewById(R.id.player_button_repeat);
        repeatButton.setOnClickListener(new PlayClickListener(this));
        skipPreviousButton = findViewById(R.id.player_button_skip_to_previous);
        skipPreviousButton.setOnClickListener(new NextClickListener(this));
        playerPlayPauseButton = findViewById(R.id.player_button_play_pause);
        playerPlayPauseButton.setOnClickListener(new DrawerClickListener(this,0));
        skipNextButton = findViewById(R.id.player_button_skip_to_next);
        skipNextButton.setOnClickListener(new PreviousClickListener(this));
        shuffleButton = findViewById(R.id.player_button_shuffle);
        shuffleButton.setOnClickListener(new HostClickListener(this));
        volumeDownView = findViewById(R.id.player_volume_down);
        volumeUpView = findViewById(R.id.player_volume_up);
        volumeControl = findViewById(R.id.player_volume_control);
        volumeControl.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));
        durationMinText = findViewById(R.id.player_duration_min);
        durationMaxText = findViewById(R.id.player_duration_max);
        durationControl = findViewById(R.id.player_duration_control);
        durationControl.setOnSeekBarChangeListener(new DurationSeekBarListener(this));

        loadAd();

        // On API 21 and above the insets listener goes on the subclass content view; older
        // versions get no listener and zeroed guidelines.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(getContentView(),
                new ActivityCallbacks(this));
        else
            setGuidelines(0, 0, 0, 0);

        // This second call adds nothing when the first produced a banner; the ad view is then
        // loaded through the player.
        loadAd();
        ((MainApplication) getApplication()).getPlayer().loadAdView(adView);

        // Handled here, after mainViewModel exists, because both intent branches need it.
        handleIntent(getIntent());

        // Both flags are read from preferences once per creation.
        autoPlayEnabled = PreferencesManager.getInstance(getApplicationContext()).getInterstitialByChangingPrevNext();
        shuffleEnabled = PreferencesManager.getInstance(getApplicationContext()).getInterstitialWhenPlayClicked();
        // Restores the motion layout state that onSaveInstanceState wrote under the same key.
        if(savedInstanceState!= null && savedInstanceState.containsKey("MainActivityBase.MotionLayoutState"))
        {
            motionLayout.transitionToState(savedInstanceState.getInt("MainActivityBase.MotionLayoutState"));
        }
    }

    /**
     * An intent delivered to the running activity is handled the same way as the launch intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onPause() {
        // The banner is paused while the activity is not in the foreground.
        super.onPause();
        ((MainApplication) getApplication()).getPlayer().pauseAdView(adView);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainApplication) getApplication()).getPlayer().resumeAdView(adView);
        // The interstitial is preloaded again on each resume; failures are ignored.
        try {
            ((MainApplication) getApplication()).getPlayer().loadInterstitial();
        } catch (Exception ignored) {
        }
    }

    /**
     * The banner is removed and destroyed first, while adViewContainer is still set. A CloseTask
     * with code 2 is posted only when the activity is finishing and finishingForcibly is false.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if(adView !=null)
        {
            adViewContainer.removeAllViews();
            ((MainApplication) getApplication()).getPlayer().destroyAdView(adView);
            adView = null;
            adViewContainer = null;
        }

        // isFinishing is false during a configuration change, so no CloseTask is posted then.
        if(!finishingForcibly && isFinishing()) {
            PlayerViewModel viewModel = mainViewModel;
            if (viewModel != null) {
                HandlerDispatcher dispatcher = HandlerDispatcher.getInstance();
                CloseTask task = new CloseTask(viewModel, 2);
                dispatcher.postWithDelay(dispatcher.getBackgroundHandler(), task, null);
            }
        }

        try {
            if(searchMenuItem != null && searchMenuItem.getActionView() instanceof SearchView) {
                SearchView actionView = (SearchView) searchMenuItem.getActionView();
                if (actionView !=null) {
                    // The cursor of the search text field is hidden; any failure here is ignored
                    // because the activity is going away.
                    EditText editText = actionView.findViewById(R.id.search_src_text);
                    if (editText != null)
                        editText.setCursorVisible(false);
                }
            }
        } catch (Exception ignored) {
        }

        // Runs last, after every step above that still reads the fields this clears.
        base.ClearableUtils.clear(this);
    }

    /**
     * With finishingForcibly set, neither the superclass state nor the motion layout state is
     * saved, so a later recreation starts from defaults.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(!finishingForcibly) {
            super.onSaveInstanceState(outState);
            outState.putInt("MainActivityBase.MotionLayoutState", motionLayout.getCurrentState());
        }
    }

    /**
     * Re-establishes what onStop released: Glide requests, the media controller, the volume
     * observer and the LiveData subscriptions, each observer tied to this activity as lifecycle
     * owner.
     */
    @Override
    public void onStart() {
        super.onStart();

        GlideApp.with(this).resumeRequests();

        if (mainViewModel != null)
        {
            app.navigation.PlayerViewModel browserHelper = mainViewModel.player;
            // onStop nulls the controller while the browser may stay connected; replaying
            // onConnected then rebuilds it.
            if (browserHelper.mediaController == null) {
                MediaBrowserCompat browser = browserHelper.mediaBrowser;
                if (browser != null && browser.isConnected()) {
                    browserHelper.connectionCallback.onConnected();
                }
            }
            VolumeObserverManager volumeManager = mainViewModel.volumeManager;
            Context context = mainViewModel.getApplication();
            VolumeChangeListener volumeListener = mainViewModel.volumeListener;
            try {
                // Registered only while no observer is held, so a second onStart without an onStop
                // adds no duplicate.
                if (volumeManager.volumeObserver == null) {
                    Handler handler = HandlerDispatcher.getInstance().getBackgroundHandler();
                    // The AudioManager reference is created on the first registration and reused
                    // after that.
                    if (volumeManager.audioManagerRef == null) {
                        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        volumeManager.audioManagerRef = new WeakReference<>(audioManager);
                    }
                    WeakReference<AudioManager> audioManagerRef = volumeManager.audioManagerRef;
                    volumeManager.volumeObserver = new VolumeContentObserver(handler, audioManagerRef, 3, volumeListener);
                    // Watches the system settings URI and its descendants, with callbacks
                    // delivered on the background handler.
                    context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeManager.volumeObserver);
                }
            } catch (Exception ignored) {
            }

            // These subscriptions are removed again in onStop.
            mainViewModel.selectedItem.observe(this,new ListResultObserver(this, 1));
            mainViewModel.title.observe(this,new TitleObserver(this));
            mainViewModel.isLoading.observe(this,new PlaybackObserver(this,1));
            mainViewModel.artist.observe(this,new AlarmDetailsObserver(this, 1));
            mainViewModel.subtitle.observe(this,new UiStateObserver(this, 2));
            mainViewModel.album.observe(this,new MultiScreenObserver(this, 3));
            mainViewModel.queue.observe(this,new AlarmErrorObserver(this, 2));
            mainViewModel.isLiveStream.observe(this,new FlagObserver(this, 2));
            mainViewModel.isRepeating.observe(this,new VisibilityObserver(this,1));
            mainViewModel.isFavorite.observe(this,new alarm.StateObserver(this, 1));
            mainViewModel.isSearchFocused.observe(this,new PlayingStateObserver(this));
            mainViewModel.isPlaying.observe(this,new StartupErrorObserver(this,0));
            mainViewModel.isMuted.observe(this,new StartupResultObserver(this,0));
            mainViewModel.isLiveStream.observe(this,new ListObserver(this,1));
            mainViewModel.isShuffled.observe(this,new app.fragment2.ResultObserver(this, 1));
            mainViewModel.isBuffering.observe(this,new ErrorObserver(this, 1));
            mainViewModel.isSearchOpen.observe(this,new app.fragment2.StateObserver(this, 1));
            mainViewModel.isSleepTimerOn.observe(this,new ValueObserver(this, 1));
            mainViewModel.dimensions.observe(this,new DimensionsObserver(this, 0));
            mainViewModel.isError.observe(this,new ErrorStateObserver(this));
            mainViewModel.position.observe(this,new PositionObserver(this));
            mainViewModel.duration.observe(this, new DurationObserver(this));
            mainViewModel.loadingState.observe(this, this::onPlayingChanged);
            mainViewModel.errorEvent.observe(this, new SplashObserver(this, 2));
            mainViewModel.retryErrorEvent.observe(this, new app.handlers.ResultObserver(this, 1));
            // The sleep timer LiveData is observed only when the view model provides one.
            if(mainViewModel.getSleepTimerLiveData() != null)
                mainViewModel.getSleepTimerLiveData().observe(this, new app.handlers.StateObserver(this, 2));
            mainViewModel.seekErrorEvent.observe(this, new TimerObserver(this, 2));
            mainViewModel.networkErrorEvent.observe(this, new ResultObserver2(this, 2));
        }

        if (sharedViewModel != null)
        {
            sharedViewModel.selectedRadio.observe(this,new alarm.ResultObserver(this, 2));
            sharedViewModel.selectedRadioMeta.observe(this,new FetchResultObserver(this, 1));
            sharedViewModel.urlEvent.observe(this,new ExceptionObserver(this, 1));
            sharedViewModel.shareEvent.observe(this,new KindObserver(this, 1));
        }

        // Records whether the release notes dialog was shown, so the rating dialog stays away on
        // that same start.
        boolean newReleaseInfo = false;
        try {
            ReleaseNotesDialog.Builder builder = new ReleaseNotesDialog.Builder(246);
            // After more than ten app starts the release notes dialog is built with showAlways
            // set.
            builder.showAlways = PreferencesManager.getInstance(getApplicationContext()).getAppStartsCounter() > 10;
            builder.notes = Changelog.getEntries(this);
            ReleaseNotesDialog releaseNotesDialog = new ReleaseNotesDialog(builder);
            releaseNotesDialog.show(this, ThemeHelper.getDialogTheme(getApplicationContext()));
            newReleaseInfo = releaseNotesDialog.shown;
        }
        catch (Exception ex)
        {
            //bei Unfällen
        }

        // The rating dialog is considered only after more than thirty app starts and only when no
        // release notes were shown in this onStart; it is configured with a 5.0 threshold and 20
        // sessions.
        try {
            if(!newReleaseInfo && PreferencesManager.getInstance(getApplicationContext()).getAppStartsCounter() > 30)
            {
                String packageName = this.getPackageName();
                RatingDialog.Config config = new RatingDialog.Config(packageName);
                config.ratingThreshold = 5.0F;
                config.sessionCount = 20;
                config.feedbackCallback = new ActivityCallbacks(this);
                new RatingDialog(config).show(this,ThemeHelper.getDialogTheme(getApplicationContext()));
            }
        }
        catch (Exception ex)
        {
            //bei Unfällen
        }

        if(bannerLayout != null)
        {
            // The battery banner appears when the app is background restricted, not exempt from
            // battery optimizations and the warning preference is on. It is added only to an empty
            // layout, so repeated onStart calls do not stack banners; otherwise the layout is
            // hidden and emptied.
            if(BatteryUtils.isBackgroundRestricted(getApplicationContext()) && !BatteryUtils.isIgnoringBatteryOptimizations(getApplicationContext())
                    && app.battery.BatteryPreferences.getDisplayWarning(getApplicationContext()))
            {
                if(bannerLayout.getChildCount()<=0)
                    BatteryUtils.showBanner(this,bannerLayout,new Intent(getApplicationContext(),
                            BatteryPreferencesActivity.class),R.string.banner_battery_warning_message);
                bannerLayout.setVisibility(View.VISIBLE);
            }
            else {
                bannerLayout.setVisibility(View.GONE);
                bannerLayout.removeAllViews();
            }
        }

        // A collapsed player requests an interstitial on every start.
        if(motionLayout != null && motionLayout.isCollapsed())
        {
            showAd();
        }
    }

    /**
     * Mirrors onStart: position updates stop and the controller callback is unregistered before
     * the controller is dropped, the volume observer is unregistered, the LiveData observers owned
     * by this activity are removed, and Glide requests pause.
     */
    @Override
    public void onStop() {
        super.onStop();

        if(mainViewModel != null)
        {
            app.navigation.PlayerViewModel browserHelper = mainViewModel.player;
            // Nulling the controller here is what makes onStart replay onConnected next time.
            if (browserHelper.mediaController != null) {
                browserHelper.stopPositionUpdates();
                browserHelper.mediaController.unregisterCallback(browserHelper.controllerCallback);
                browserHelper.mediaController = null;
            }
            VolumeObserverManager volumeManager = mainViewModel.volumeManager;
            Context context = mainViewModel.getApplication();
            try {
                // The field is reset so the next onStart registers a fresh observer.
                if (volumeManager.volumeObserver != null) {
                    context.getContentResolver().unregisterContentObserver(volumeManager.volumeObserver);
                    volumeManager.volumeObserver = null;
                }
            } catch (Exception ignored) {
            }

            // removeObservers(this) drops every observer registered on that LiveData with this
            // activity as owner.
            mainViewModel.selectedItem.removeObservers(this);
            mainViewModel.title.removeObservers(this);
            mainViewModel.isLoading.removeObservers(this);
            mainViewModel.artist.removeObservers(this);
            mainViewModel.subtitle.removeObservers(this);
            mainViewModel.album.removeObservers(this);
            mainViewModel.queue.removeObservers(this);
            mainViewModel.isLiveStream.removeObservers(this);
            mainViewModel.isRepeating.removeObservers(this);
            mainViewModel.isFavorite.removeObservers(this);
            mainViewModel.isSearchFocused.removeObservers(this);
            mainViewModel.isPlaying.removeObservers(this);
            mainViewModel.isMuted.removeObservers(this);
            mainViewModel.language.removeObservers(this);
            mainViewModel.isShuffled.removeObservers(this);
            mainViewModel.isBuffering.removeObservers(this);
            mainViewModel.isSearchOpen.removeObservers(this);
            mainViewModel.isSleepTimerOn.removeObservers(this);
            mainViewModel.dimensions.removeObservers(this);
            mainViewModel.isError.removeObservers(this);
            mainViewModel.position.removeObservers(this);
            mainViewModel.duration.removeObservers(this);
            mainViewModel.loadingState.removeObservers(this);
            mainViewModel.errorEvent.removeObservers(this);
            mainViewModel.retryErrorEvent.removeObservers(this);
            if(mainViewModel.getSleepTimerLiveData() != null)
                mainViewModel.getSleepTimerLiveData().removeObservers(this);
            mainViewModel.seekErrorEvent.removeObservers(this);
            mainViewModel.networkErrorEvent.removeObservers(this);
        }

        if (sharedViewModel != null)
        {
            sharedViewModel.selectedRadio.removeObservers(this);
            sharedViewModel.selectedRadioMeta.removeObservers(this);
            sharedViewModel.urlEvent.removeObservers(this);
            sharedViewModel.shareEvent.removeObservers(this);
        }

        GlideApp.with(this).pauseRequests();
    }

    /**
     * Holds the snackbar view weakly, so a pending request does not keep the view alive after the
     * activity is gone; once the view is collected no message is shown.
     */
    public static class FeedbackCallback implements retrofit2.Callback<Void> {

        public final WeakReference<View> viewRef;

        public FeedbackCallback(View view){
            viewRef = new WeakReference<>(view);
        }

        /**
         * A network or conversion failure shows the error message.
         */
        @Override
        public void onFailure(retrofit2.Call<Void> call, Throwable t) {
            if(viewRef.get() != null)
            SnackbarHelper.showSnackbarById(viewRef.get(),
                    R.string.apprating_feedback_submiterror);
        }

        /**
         * Retrofit calls onResponse for any HTTP response, so the success message shows whatever
         * the status code.
         */
        @Override
        public void onResponse(retrofit2.Call<Void> call, retrofit2.Response<Void> response) {
            if(viewRef.get() != null)
            SnackbarHelper.showSnackbarById(viewRef.get(),
                    R.string.apprating_feedback_submitsuccess);
        }
    }
}
