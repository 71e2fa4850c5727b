/*
 * Shows a ringing alarm and passes the user's answer to RadioPlayerService. onCreate reads the
 * alarm id from the intent, shows the alarm's trimmed label or a default title along with the
 * current time, and wires three buttons that each end in sendAlarmAction, which starts the service
 * with an action and finishes. A ResetEvent on the default EventBus closes the screen when the
 * alarm is answered elsewhere. Registration in onCreate is paired with unregistration in
 * onDestroy.
 */
package idu.com.radio.radyoturk.alarm;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Calendar;

import alarm.support.AlphaUpdateListener;
import app.common.HandlerDispatcher;
import app.common.LocaleHelper;
import app.common.ThemeHelper;
import app.db.AlarmEntity;
import app.handlers.DeferredAction;
import app.navigation.AlarmViewModel;
import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.service.RadioPlayerService;

/**
 * The ringing alarm, opened from its notification: its label and the time, and the same three
 * answers as the notification (dismiss, snooze for a chosen length, keep playing), which go to the
 * player service.
 */
public class AlarmInstanceActivity extends AppCompatActivity {

    /** The snooze length picked in the snooze dialog, in seconds. */
    public Integer selectedChoice;

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            super.applyOverrideConfiguration(LocaleHelper.applyLocaleToConfiguration(this, overrideConfiguration));
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The wrapped context's configuration is passed through applyOverrideConfiguration so the
        // app's chosen locale applies to this activity's resources.
        Context context = LocaleHelper.wrapContext(newBase);
        super.attachBaseContext(context);
        applyOverrideConfiguration(context.getResources().getConfiguration());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate and setContentView so the inflated views pick up this
        // theme.
        ThemeHelper.applyAppTheme(this, R.style.DefaultTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_instance);

        // The id is -1 when the extra is missing, so no lookup is made and the default title is
        // shown.
        long alarmId = getIntent().getLongExtra("alarmId", -1L);
        AlarmEntity alarm = alarmId > 0 ? new AlarmViewModel(getApplication()).getAlarm(alarmId) : null;
        // A null, empty or whitespace-only label also falls back to the default title; for
        // example, "  Work " is shown as "Work".
        String label = alarm != null && alarm.label != null && !alarm.label.trim().isEmpty()
                ? alarm.label.trim() : getString(R.string.alarm_notification_title);
        TextView labelView = findViewById(R.id.alarm_instance_label);
        // The label starts fully transparent; the posted DeferredAction is given the view and the
        // text.
        labelView.setAlpha(0f);
        HandlerDispatcher.getInstance().post(new DeferredAction(this, labelView, label, 1));
        ((TextView) findViewById(R.id.alarm_instance_time)).setText(app.util.CalendarTimeUtil.formatTime(Calendar.getInstance()));

        findViewById(R.id.alarm_instance_dismiss).setOnClickListener(
                v -> sendAlarmAction("idu.com.radio.radyoturk.service.radioplayerservice.action.dismissAlarm", null));
        findViewById(R.id.alarm_instance_continue).setOnClickListener(
                v -> sendAlarmAction("idu.com.radio.radyoturk.service.radioplayerservice.action.stopAlarmContinuePlaying", null));
        findViewById(R.id.alarm_instance_snooze).setOnClickListener(new AlarmInstanceActivity$ChoiceClickListener(this));
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering keeps the bus from holding this activity and from delivering events to a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The alarm was snoozed or dismissed elsewhere (its notification): the ringing screen closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetEvent(RadioPlayerService.ResetEvent event) {
        // ThreadMode.MAIN delivers this event on the main thread whatever thread posted it, so
        // finish can be called directly.
        finish();
    }

    public void animateAlpha(TextView textView, float from, float to, int durationMs) {
        // The animated value runs from the from value to the to value over durationMs;
        // AlphaUpdateListener, built with the view, receives each update.
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new AlphaUpdateListener(textView));
        animator.start();
    }

    /**
     * Hands one of the alarm's answers to the player service and closes the screen.
     */
    public void sendAlarmAction(String action, Integer snoozeSeconds) {
        Intent intent = new Intent(getApplicationContext(), RadioPlayerService.class);
        intent.setAction(action);
        // Only the snooze answer carries a length, sent as an int number of seconds; dismiss and
        // continue pass null and send no extra.
        if (snoozeSeconds != null) {
            intent.putExtra("alarmSnoozeDuration", snoozeSeconds.intValue());
        }
        RadioPlayerService.startServiceSafely(this, intent, true);
        // The screen closes right after the intent is handed over and does not wait for the
        // service.
        finish();
    }
}
