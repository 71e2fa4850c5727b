package start;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import idu.com.radio.radyoturk.preferences.PreferencesManager;
import idu.com.radio.radyoturk.service.RadioPlayerService;

/**
 * Plays Android's part for the program under Robolectric: points the app's BaseUrl setting at the
 * stub server, binds the media-browser service when the app asks for it, starts the launcher
 * activity from the manifest, starts every activity the app starts, hands results back, and runs
 * the main looper on.
 */
public final class Host {

    public final Application app = RuntimeEnvironment.getApplication();
    public final Deque<Activity> activities = new ArrayDeque<>();
    private final java.util.Set<Activity> forResult = new java.util.HashSet<>();
    /** One frame buffer, drawn into again at each step of run. */
    private Bitmap frame;
    public RadioPlayerService service;
    /** True while the user has left the app: no screen of it is in front (BackgroundStart reads it). */
    static boolean left;
    /** What the app asked other apps to show (share chooser, store page), newest last. */
    public final java.util.List<Intent> outside = new java.util.ArrayList<>();
    private final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<?>> controllers = new java.util.HashMap<>();

    public Host(String baseUrl) throws Exception {
        // The process starts the app's content providers (Firebase's start-up among them).
        for (android.content.pm.ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS).providers) {
            app.getContentResolver().acquireContentProviderClient(provider.authority);
        }
        app.getSharedPreferences("WEBRADIO", Context.MODE_PRIVATE).edit().putString("BaseUrl", baseUrl).putString("ITunesUrl", baseUrl)
                .putString("DisclaimerUrl", baseUrl + "disclaimer.html").commit();
        // The device is on Wi-Fi, where the app looks album art up.
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities wifi = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(wifi).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), wifi);
        // The application read its settings when it was created; the cached copy follows the setting.
        PreferencesManager.getInstance(app).baseUrl = baseUrl;
        // The device's storage is mounted.
        for (File dir : app.getExternalFilesDirs(android.os.Environment.DIRECTORY_PODCASTS)) {
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(dir, android.os.Environment.MEDIA_MOUNTED);
        }
        // The player service is created when the app first binds it.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioPlayerService.class), new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return service().onBind(new Intent("android.media.browse.MediaBrowserService")).queryLocalInterface(descriptor);
            }
        });
    }

    public RadioPlayerService service() {
        if (service == null) {
            service = Robolectric.buildService(RadioPlayerService.class).create().get();
        }
        return service;
    }

    /** The launcher activity, as the manifest names it. */
    public Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(app, info.activityInfo.name);
        return start(main);
    }

    public Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        Activity activity = controller.get();
        controllers.put(activity, controller);
        activities.push(activity);
        left = false;
        return activity;
    }

    /** The user leaves the app for the home screen: the screen in front pauses and stops. */
    public void leave() throws Exception {
        controllers.get(top()).pause().stop();
        left = true;
        run(500);
    }

    public Activity top() {
        return activities.peek();
    }

    /** Runs the app on for the given time: the main looper's clock and the background threads. */
    public void run(long millis) throws Exception {
        for (long done = 0; done < millis; done += 100) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            draw();
            Thread.sleep(100);
            for (Intent started = Shadows.shadowOf(app).getNextStartedService(); started != null; started = Shadows.shadowOf(app).getNextStartedService()) {
                if (started.getComponent() != null && RadioPlayerService.class.getName().equals(started.getComponent().getClassName())) {
                    service().onStartCommand(started, 0, 1);
                }
            }
            // An activity the app recreated (theme, language) goes on as its new instance.
            if (controllers.containsKey(top()) && controllers.get(top()).get() != top()) {
                Activity recreated = controllers.get(top()).get();
                if (forResult.remove(top())) {
                    forResult.add(recreated);
                }
                controllers.put(recreated, controllers.remove(activities.pop()));
                activities.push(recreated);
            }
            ShadowActivity top = Shadows.shadowOf(top());
            ShadowActivity.IntentForResult next = top.getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() == null) {
                outside.add(next.intent);
            } else if (next != null) {
                start(next.intent);
                if (next.requestCode >= 0) {
                    forResult.add(top());
                }
            } else if (top().isFinishing()) {
                Activity finished = activities.pop();
                while (!activities.isEmpty() && top().isFinishing()) {
                    activities.pop();
                }
                if (activities.isEmpty()) {
                    return;
                }
                if (forResult.remove(finished)) {
                    ShadowActivity shadow = Shadows.shadowOf(finished);
                    Shadows.shadowOf(top()).receiveResult(new Intent(finished, finished.getClass()), shadow.getResultCode(), shadow.getResultIntent());
                }
            }
        }
    }

    /** Runs on until the condition holds, for at most the given time. */
    public void runUntil(java.util.function.BooleanSupplier done, long millis) throws Exception {
        for (long waited = 0; waited < millis && !done.getAsBoolean(); waited += 500) {
            run(500);
        }
    }

    /** Runs on until an activity of the given type is in front, for at most the given time. */
    public <T extends Activity> T runUntil(Class<T> type, long millis) throws Exception {
        runUntil(() -> type.isInstance(top()), millis);
        return type.cast(top());
    }

    /**
     * Starts the program and runs it until the given screen is in front (null when it did not come
     * in time), accepting the data-usage
     * consent as a user would when the first start asks for it.
     */
    public <T extends Activity> T startUntil(Class<T> type, long millis) throws Exception {
        launch();
        for (long done = 0; done < millis && !type.isInstance(top()); done += 500) {
            run(500);
            if (top() instanceof idu.com.radio.radyoturk.AdHelper.data_usage.DataUsageConsentActivity) {
                tap(idu.com.radio.radyoturk.R.id.btn_consent_data_usage);
            }
        }
        return type.isInstance(top()) ? type.cast(top()) : null;
    }

    /** Starts the program and runs it until the main screen is in front and settled; returns it. */
    public idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation startMain() throws Exception {
        idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation main = startUntil(idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation.class, 40000);
        run(2000);
        return main;
    }

    /**
     * Starts the program to the main screen and plays the first station of its list as a tap on
     * the row does; returns the main screen.
     */
    public idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation startPlaying() throws Exception {
        idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation main = startMain();
        list(main.mainPager, app.fragment2.RadioListAdapter.class).getChildAt(0).performClick();
        runUntil(() -> Boolean.TRUE.equals(main.mainViewModel.isPlaying.getValue()), 15000);
        return main;
    }

    public void tap(int viewId) throws Exception {
        top().findViewById(viewId).performClick();
        run(500);
    }

    /** The first list on screen below root whose adapter is of the given type and that shows rows. */
    public static androidx.recyclerview.widget.RecyclerView list(View root, Class<?> adapterType) {
        return (androidx.recyclerview.widget.RecyclerView) find(root, view -> view instanceof androidx.recyclerview.widget.RecyclerView && view.isShown()
                && adapterType.isInstance(((androidx.recyclerview.widget.RecyclerView) view).getAdapter())
                && ((androidx.recyclerview.widget.RecyclerView) view).getChildCount() > 0);
    }

    /**
     * Drags a shown row onto another as the list's touch helper does: its callback moves the row,
     * then the drop clears it.
     */
    public void drag(androidx.recyclerview.widget.RecyclerView list, int from, int to) throws Exception {
        androidx.recyclerview.widget.ItemTouchHelper helper = ((app.touch.DraggableAdapter<?, ?>) list.getAdapter()).itemTouchHelper;
        java.lang.reflect.Field callback = androidx.recyclerview.widget.ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        androidx.recyclerview.widget.ItemTouchHelper.Callback drag = (androidx.recyclerview.widget.ItemTouchHelper.Callback) callback.get(helper);
        androidx.recyclerview.widget.RecyclerView.ViewHolder held = list.getChildViewHolder(list.getChildAt(from));
        drag.onMove(list, held, list.getChildViewHolder(list.getChildAt(to)));
        run(500);
        drag.clearView(list, held);
        run(2000);
    }

    /** The main screen's page in front. */
    public static View page(idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation main) {
        androidx.recyclerview.widget.RecyclerView pages = (androidx.recyclerview.widget.RecyclerView) main.mainPager.getChildAt(0);
        return pages.findViewHolderForAdapterPosition(main.mainPager.getCurrentItem()).itemView;
    }

    /** Picks an item of the drawer of the screen in front and runs on. */
    public void drawer(int itemId) throws Exception {
        ((com.google.android.material.navigation.NavigationView) top().findViewById(idu.com.radio.radyoturk.R.id.navigation_view)).getMenu().performIdentifierAction(itemId, 0);
        run(2000);
    }

    /** Selects the main screen's tab of the given title and runs on. */
    public void openTab(idu.com.radio.radyoturk.ui.main.MainActivityDrawerNavigation main, String title) throws Exception {
        for (int i = 0; i < main.tabLayout.getTabCount(); i++) {
            if (title.equals(main.pagerAdapter.getTabTitle(i))) {
                main.tabLayout.getTabAt(i).select();
                run(2000);
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /**
     * Starts the program, opens the alarms from the main menu, adds one that plays the first
     * station and saves it; returns the alarm screen.
     */
    public idu.com.radio.radyoturk.alarm.AlarmActivity addAlarm() throws Exception {
        startMain().onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(idu.com.radio.radyoturk.R.id.action_manage_alarm));
        run(2000);
        idu.com.radio.radyoturk.alarm.AlarmActivity alarms = (idu.com.radio.radyoturk.alarm.AlarmActivity) top();
        shown(alarms, idu.com.radio.radyoturk.alarm.AlarmOverviewFragment.class).onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(idu.com.radio.radyoturk.R.id.action_alarm_add));
        run(2000);
        tap(idu.com.radio.radyoturk.R.id.alarm_edit_radio);
        // A station (not a recording), then the first station.
        pick(0, 0);
        shown(alarms, idu.com.radio.radyoturk.alarm.AlarmEditFragment.class).onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(idu.com.radio.radyoturk.R.id.action_save));
        run(3000);
        return alarms;
    }

    /** Stores a recording of station 2 under the given title, a minute long and ended now. */
    public app.db.Recording addRecording(String title) {
        app.db.Recording recording = new app.db.Recording();
        recording.startTime = System.currentTimeMillis() - 60000L;
        recording.endTime = System.currentTimeMillis();
        recording.fileName = title.toLowerCase() + ".mp3";
        recording.title = title;
        recording.radioId = 2L;
        ((idu.com.radio.radyoturk.MainApplication) app).daoSession.recordDao.insert(recording);
        return recording;
    }

    /** The alarm manager delivers the next alarm: it drops it from its schedule and sends it. */
    public static void fire(android.app.AlarmManager manager) throws Exception {
        android.app.PendingIntent due = Shadows.shadowOf(manager).peekNextScheduledAlarm().operation;
        manager.cancel(due);
        due.send();
    }

    /** The fragment of the given type that the activity shows, or null. */
    public static <T extends androidx.fragment.app.Fragment> T shown(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Taps a row of each list dialog in turn as it opens (the first row is 0), running on after each. */
    public void pick(int... positions) throws Exception {
        for (int position : positions) {
            // A dialog may come after a load: waits until it shows the row.
            java.util.function.Supplier<androidx.appcompat.app.AlertDialog> latest = () -> (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            runUntil(() -> latest.get().isShowing() && latest.get().getListView().getChildCount() > position, 15000);
            ListView items = latest.get().getListView();
            items.performItemClick(items.getChildAt(position), position, position);
            run(2000);
        }
    }

    /** Picks a row of the open single-choice dialog and confirms it. */
    public static void choose(int position) {
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(position), position, position);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The first view of the given type below root. */
    public static View find(View root, Class<?> type) {
        return find(root, type::isInstance);
    }

    /** The first view below root (root included, depth first) that matches. */
    private static View find(View root, java.util.function.Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts on screen, one per line, indented by depth. */
    public String screen() {
        StringBuilder texts = new StringBuilder(top().getClass().getSimpleName()).append('\n');
        collect(top().getWindow().getDecorView(), "  ", texts);
        return texts.toString();
    }

    private static void collect(View view, String indent, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(indent).append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), indent + " ", texts);
            }
        }
    }

    /** Draws the window as the screen would: animations that advance while drawn (motion, drawer) move on. */
    private Bitmap draw() {
        View root = top().getWindow().getDecorView();
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        if (frame == null || frame.getWidth() != width || frame.getHeight() != height) {
            frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        frame.eraseColor(0);
        root.draw(new Canvas(frame));
        return frame;
    }

    /** A PNG of the window, where Robolectric's native graphics draw it. */
    public void screenshot(File file) throws Exception {
        Bitmap bitmap = draw();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** What the server has been posted so far. */
    public static String posted() {
        try (java.io.InputStream in = new java.net.URL("http://127.0.0.1:8765/posted").openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
