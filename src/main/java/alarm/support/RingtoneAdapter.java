/*
 * Binds RingtoneItem rows to a layout with a radio button and a title. The checked row is
 * selectedIndex, and it is filled in lazily: while it is negative, the first bound row whose title
 * equals selectedUri claims it. Titles shown come from each Ringtone using the weakly held
 * context.
 */
package alarm.support;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import idu.com.radio.radyoturk.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Adapter for displaying ringtone list with radio button selection.
 * Shows ringtone titles and allows single selection.
 */
public class RingtoneAdapter extends ArrayAdapter<RingtoneItem> {
    public WeakReference<Context> contextRef;
    /**
     * -1 means no row has been matched yet, and getView sets it the first time a row matches
     * selectedUri.
     */
    public int selectedIndex;
    /**
     * Compared with RingtoneItem.title, which holds a ringtone URI string, not a display name.
     */
    public String selectedUri;

    public RingtoneAdapter(Context context, ArrayList<RingtoneItem> ringtones) {
        super(context, 0, ringtones);
        this.selectedIndex = -1;
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RingtoneItem item = getItem(position);
        View itemView;
        // A recycled row view is reused, and a new one is inflated without attaching it to the
        // parent, so the list can add it.
        if (convertView == null) {
            int resId = R.layout.item_alarm_system_ringtone;
            boolean attachToRoot = false;
            itemView = android.view.LayoutInflater.from(parent.getContext()).inflate(resId, parent, attachToRoot);
        } else {
            itemView = convertView;
        }

        // Check if context is still alive
        if (contextRef.get() == null || item == null) {
            return itemView;
        }

        RadioButton radioButton = (AppCompatRadioButton) itemView.findViewById(R.id.rb_alarm_system_ringtone);
        TextView ringtoneName = (TextView) itemView.findViewById(R.id.tv_alarm_system_ringtone_name);

        // Set selection state
        if (this.selectedIndex < 0 && this.selectedUri != null && this.selectedUri.equals(item.title)) {
            this.selectedIndex = position;
        }

        // Set title and radio button state
        ringtoneName.setText(item.ringtone.getTitle(this.contextRef.get()));
        // Rows are recycled, so every row is set explicitly, which clears any check left over from
        // an earlier position.
        radioButton.setChecked(this.selectedIndex == position);

        return itemView;
    }
}
