package alarm.support;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.AsyncListDiffer;

import java.util.List;

import app.fragment.LocationPickerFragment;
import app.player.MainActivityBase;

/**
 * One observer for two screens, by kind. 1: the big player's repeat button shows whether repeat
 * is on. 2: the location picker shows the provinces of the chosen country, back at the position
 * the province list had.
 */
public final class VisibilityObserver implements Observer<Object> {

    public final Object target;
    public final int kind;

    public VisibilityObserver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 1: {
                MainActivityBase activity = (MainActivityBase) target;
                boolean on = Boolean.TRUE.equals(value);
                if (activity.repeatButton != null) {
                    activity.repeatButton.setSelected(on);
                    // Alpha 100 of 255 dims the button while repeat is off.
                    activity.repeatButton.setImageAlpha(on ? 255 : 100);
                }
                break;
            }
            default: {
                LocationPickerFragment fragment = (LocationPickerFragment) target;
                List provinces = (List) value;
                if (provinces != null && fragment.provinceSource != null) {
                    fragment.saveListStateFromLayout();
                    fragment.setAdapterIfChanged(fragment.provinceSource);
                    fragment.provinceSource.items = provinces;
                    AsyncListDiffer differ = fragment.provinceSource.differ;
                    if (differ != null) {
                        differ.submitList(provinces, () -> fragment.applyListState(fragment.provinceListState));
                    }
                }
                break;
            }
        }
    }
}
