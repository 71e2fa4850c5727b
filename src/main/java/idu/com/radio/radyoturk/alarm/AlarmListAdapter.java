package idu.com.radio.radyoturk.alarm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import alarm.support.AlarmMenuItemListener;
import alarm.support.AlarmSwitchListener;
import alarm.support.OverflowMenuClickListener;

import app.db.AlarmEntity;
import idu.com.radio.radyoturk.GlideRequests;
import app.handlers.MixedDialogClickListener;
import app.image.ImageLoader;
import app.util.CalendarTimeUtil;

import idu.com.radio.radyoturk.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * List adapter for visualizing alarms in a list.
 */
public class AlarmListAdapter extends ArrayAdapter<AlarmEntity> {

    public final ImageLoader imageLoader;
    public final GlideRequests imageManager;
    /**
     * Held weakly so the adapter does not keep the fragment alive; callbacks are skipped once it
     * has been collected.
     */
    public final WeakReference<AlarmActionListener> listenerRef;

    public final CalendarTimeUtil dayStyler;

    /**
     * Constructor.
     *
     * @param imageManager image manager used to load icons from radio entities
     * @param context      current context
     * @param actionListener   listener for actions on list items
     * @param objects      list which stores values to show in the list
     */
    public AlarmListAdapter(GlideRequests imageManager, Context context, AlarmActionListener actionListener, ArrayList<AlarmEntity> objects) {
        // Resource ID 0 because getView inflates its own layout. ArrayAdapter keeps this list
        // itself, so clear() also empties the caller's list.
        super(context, 0, objects);
        this.imageManager = imageManager;
        this.listenerRef = new WeakReference<>(actionListener);
        this.dayStyler = new CalendarTimeUtil();
        this.imageLoader = ImageLoader.create(context);
    }

    /** {@inheritDoc} */
    @Override
    public long getItemId(int position) {
        AlarmEntity item = getItem(position);
        // A missing item yields 0, which the fragment's delete handler ignores.
        return item != null ? item.entityId.longValue() : 0;
    }

    /** {@inheritDoc} */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlarmViewHolder vh;
        // A new row gets its holder stored as tag; a recycled row reuses the holder, whose
        // position must be refreshed because its listeners read it at click time.
        if (convertView == null) {
            convertView = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm_overview, parent, false);
            vh = new AlarmViewHolder(convertView, position);
            convertView.setTag(vh);
        } else {
            vh = (AlarmViewHolder) convertView.getTag();
            vh.position = position;
        }
        //retrieve alarm entity from array
        AlarmEntity alarm = getItem(position);
        // A null item leaves the row showing whatever it was last bound to.
        if (alarm == null) {
            return convertView;
        }
        //set text in the viewholder fields
        vh.titleView.setText(alarm.label);
        vh.timeView.setText(CalendarTimeUtil.formatTime(alarm.getStartTime()));
        // setChecked calls the switch's OnCheckedChangeListener when the state changes, so binding
        // a recycled row can reach AlarmSwitchListener.
        vh.activeSwitch.setChecked(alarm.enabled);
        //VISIBILITY OF LAYOUT ELEMENTS
        //show correct date format
        if (alarm.isRepeating()) {
            // INVISIBLE rather than GONE keeps the space reserved, so repeating and one-off rows
            // lay out alike.
            vh.dateView.setVisibility(View.INVISIBLE);
            vh.daysLayout.setVisibility(View.VISIBLE);
            //apply fading to the text information
            dayStyler.applyDayStyle(parent.getContext(), vh.mondayView, false, alarm.monday);
            dayStyler.applyDayStyle(parent.getContext(), vh.tuesdayView, false, alarm.tuesday);
            dayStyler.applyDayStyle(parent.getContext(), vh.wednesdayView, false, alarm.wednesday);
            dayStyler.applyDayStyle(parent.getContext(), vh.thursdayView, false, alarm.thursday);
            dayStyler.applyDayStyle(parent.getContext(), vh.fridayView, false, alarm.friday);
            dayStyler.applyDayStyle(parent.getContext(), vh.saturdayView, false, alarm.saturday);
            dayStyler.applyDayStyle(parent.getContext(), vh.sundayView, false, alarm.sunday);
        } else {
            vh.dateView.setVisibility(View.VISIBLE);
            vh.daysLayout.setVisibility(View.INVISIBLE);
            Calendar date = alarm.getStartDate();
            // Without a start date the field is emptied; otherwise the device locale's default
            // date style is used.
            vh.dateView.setText(date == null ? "" :
                    SimpleDateFormat.getDateInstance().format(date.getTime()));
        }
        // setting records' name
        if(alarm.getRecord()!= null){
            // A non-blank custom name wins; otherwise the radio's name, or empty text when the
            // record has no radio.
            vh.radioNameView.setText(
                    alarm.getRecord().title == null || alarm.getRecord().title.trim().isEmpty()
                            ? (alarm.getRecord().getRadio() == null ? "" : alarm.getRecord().getRadio().name)
                            : alarm.getRecord().title
            );
            // In both branches the icon and its fallback colour come from the alarm's own radio,
            // when it has one.
            if (alarm.getRadio() != null) {
                imageLoader.loadDefault(imageManager, convertView, vh.iconView,
                        imageLoader.buildUrl(alarm.getRadio().logoUrl),
                        imageLoader.colorFor(alarm.getRadio()));
            }
        }
        // setting radios' name
        else if(alarm.getRadio()!= null){
            vh.radioNameView.setText(alarm.getRadio().name);
            imageLoader.loadDefault(imageManager, convertView, vh.iconView,
                    imageLoader.buildUrl(alarm.getRadio().logoUrl),
                    imageLoader.colorFor(alarm.getRadio()));
        }

        return convertView;
    }

    /**
     * Supports actions by the user when interacting with the ListView.
     */
    public interface AlarmActionListener {
        /**
         * Called when the user requests to delete an alarm by clicking on the
         * correct view in the list item.
         *
         * @param alarmId ID of the alarm to delete
         */
        void onDeleteRequested(Long alarmId);

        /**
         * Called when the user selects an item in the list.
         *
         * @param alarmId ID of the selected alarm
         */
        void onAlarmSelected(Long alarmId);

        /**
         * Called when a user enables / disables an alarm by clicking
         * on the correct view in the list item.
         *
         * @param alarmId ID of the alarm to toggle
         * @param enabled whether to enable or disable the alarm
         */
        void onAlarmEnabledChanged(Long alarmId, boolean enabled);
    }

    /**
     * ViewHolder class for storing alarm views to speed up view rendering.
     */
    public class AlarmViewHolder {

        public final AlarmListAdapter adapter = AlarmListAdapter.this;

        public TextView titleView;
        public TextView timeView;
        public TextView dateView;
        public View daysLayout;
        public TextView mondayView;
        public TextView tuesdayView;
        public TextView wednesdayView;
        public TextView thursdayView;
        public TextView fridayView;
        public TextView saturdayView;
        public TextView sundayView;
        public AppCompatImageView iconView;
        public TextView radioNameView;
        public SwitchCompat activeSwitch;
        public AppCompatImageButton menuButton;

        public int position;

        /**
         * Listeners are created once per row view and hold the holder, so they see the position of
         * the row currently bound.
         */
        public AlarmViewHolder(View view, int position) {
            this.titleView = (TextView) view.findViewById(R.id.tv_alarm_title);
            this.timeView = (TextView) view.findViewById(R.id.tv_alarm_time);
            this.dateView = (TextView) view.findViewById(R.id.tv_alarm_date);
            this.daysLayout = view.findViewById(R.id.layout_days_of_week);
            this.mondayView = (TextView) view.findViewById(R.id.tv_alarm_monday);
            this.tuesdayView = (TextView) view.findViewById(R.id.tv_alarm_tuesday);
            this.wednesdayView = (TextView) view.findViewById(R.id.tv_alarm_wednesday);
            this.thursdayView = (TextView) view.findViewById(R.id.tv_alarm_thursday);
            this.fridayView = (TextView) view.findViewById(R.id.tv_alarm_friday);
            this.saturdayView = (TextView) view.findViewById(R.id.tv_alarm_saturday);
            this.sundayView = (TextView) view.findViewById(R.id.tv_alarm_sunday);
            this.iconView = (AppCompatImageView) view.findViewById(R.id.iv_radio_icon);
            this.radioNameView = (TextView) view.findViewById(R.id.tv_radio_name);
            this.activeSwitch = (SwitchCompat) view.findViewById(R.id.switch_alarm_active);
            this.menuButton = (AppCompatImageButton) view.findViewById(R.id.ib_alarm_menu);
            // Kept local because only its click listener needs it.
            ImageButton alarmButton = (AppCompatImageButton) view.findViewById(R.id.ib_alarm);
            this.position = position;

            //set click listener to alarm button
            alarmButton.setOnClickListener(new MixedDialogClickListener(this, 1));
            //set enable / disable listener
            activeSwitch.setOnCheckedChangeListener(new AlarmSwitchListener(AlarmViewHolder.this));
            //set OnClickListener of the menu button
            menuButton.setOnClickListener(
                    new OverflowMenuClickListener(
                            AlarmViewHolder.this,
                            new AlarmMenuItemListener(
                                    AlarmViewHolder.this)));
        }

        /**
         * Notifies registered AlarmActionListener on selection of alarm.
         */
        public final void notifyAlarmSelected() {
            // Maps the bound position to the alarm ID through the adapter's getItemId.
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onAlarmSelected(getItemId(AlarmViewHolder.this.position));
            }
        }

    }

}
