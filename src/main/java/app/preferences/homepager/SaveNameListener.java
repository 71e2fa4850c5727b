/*
 * Applies the text from a rename dialog to one station and refreshes its row. The view model comes
 * through a weak reference; once it is gone, the click only dismisses the dialog.
 */
package app.preferences.homepager;

import android.content.DialogInterface;
import android.widget.EditText;



import idu.com.radio.radyoturk.ui.preferences.homepager.HomePagerPreferencesFragment;

import java.lang.ref.WeakReference;

public final class SaveNameListener implements DialogInterface.OnClickListener {
    public final HomePagerPreferencesFragment fragment;
    public final EditText input;
    public final WeakReference owner;
    public final int position;
    public final SelectableStation station;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        HomePagerPreferencesFragment homePagerPreferencesFragment = this.fragment;
        EditText editText = this.input;
        WeakReference weakReference = this.owner;
        pager.RadioStation radioStation = this.station;
        int i2 = this.position;
        String trim = editText.getText().toString().trim();
        if (weakReference.get() != null) {
            HomePagerViewModel homePagerViewModel = (HomePagerViewModel) weakReference.get();
            // Changes are skipped when the text matches the title ignoring case (renaming "Pop" to
            // "pop" is a no-op) or matches the custom title exactly.
            if (!radioStation.title.equalsIgnoreCase(trim)) {
                String str = radioStation.customTitle;
                if (str == null || !str.equals(trim)) {
                    // an empty name restores the default title
                    if (trim.isEmpty()) {
                        // An input that is empty after trimming takes the default title, created
                        // from a fresh station with the same id.
                        trim = pager.RadioStation.StationFactory.create(homePagerViewModel.getApplication(), radioStation.id, true).title;
                    }
                    radioStation.title = trim;
                    radioStation.customTitle = trim;
                    // Marking dirty is what makes a later back press ask to discard and what lets
                    // a save write the change.
                    homePagerViewModel.dirty.setValue(Boolean.TRUE);
                }
            }
            // The row is redrawn even when nothing changed, as long as the view model is still
            // alive.
            homePagerPreferencesFragment.adapter.notifyItemRangeChanged(i2, 1, null);
        }
        dialogInterface.dismiss();
    }

    public SaveNameListener(HomePagerPreferencesFragment homePagerPreferencesFragment, EditText editText, WeakReference weakReference, SelectableStation selectableStation, int i) {
        this.fragment = homePagerPreferencesFragment;
        this.input = editText;
        this.owner = weakReference;
        this.station = selectableStation;
        this.position = i;
    }
}
