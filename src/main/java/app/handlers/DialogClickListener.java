/*
 * Handles clicks that open one of two settings dialogs, chosen by the integer id given at
 * construction, with the stored object cast to the type that id expects. Id 0 builds a
 * single-choice dialog of three album-image options for the preferences screen, with separate
 * listeners for row taps, cancel and OK. Any other id builds a text-input dialog that edits an
 * alarm's label through a label callback on the alarm view model. Each dialog is themed by
 * wrapping its context with the theme from ThemeHelper, then created and shown within onClick.
 */
package app.handlers;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import alarm.support.InputOrPickerClickListener;
import alarm.support.LabelChangeListener;
import albumimages.AlbumImagesOption;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import app.common.DismissClickListener;
import app.common.ThemeHelper;
import idu.com.radio.radyoturk.PreferencesActivity;
import idu.com.radio.radyoturk.R;
import idu.com.radio.radyoturk.alarm.AlarmEditFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Pairs a target object with a mode id, both fixed at construction; onClick casts object by id, so
 * a mismatched pair fails with ClassCastException when the view is clicked.
 */
public final class DialogClickListener implements View.OnClickListener {

    /**
     * Selects the dialog: 0 for the album-image choice, any other value for the alarm label
     * editor.
     */
    public final int id;
    public final Object object;

    public DialogClickListener(Object object, int id){
        this.object = object;
        this.id = id;
    }

    @Override
    public void onClick(View v) {

        switch (this.id){
            case 0: {
                // showAlbumImages
                PreferencesActivity preferencesActivity = (PreferencesActivity) object;

                //String items
                ArrayList<String> items = new ArrayList<>();
                // List positions 0 to 2 match the indices passed to getTitleRes, and the
                // single-choice rows report these same positions as the selected index.
                items.add(0, preferencesActivity.getString(AlbumImagesOption.getTitleRes(0)));
                items.add(1, preferencesActivity.getString(AlbumImagesOption.getTitleRes(1)));
                items.add(2, preferencesActivity.getString(AlbumImagesOption.getTitleRes(2)));

                //Current value
                preferencesActivity.showAlbumImages =
                        new WeakReference<>(preferencesActivity.preferences.getShowAlbumImages());

                // Wrapping the activity in a ContextThemeWrapper applies the dialog theme to this
                // builder only, leaving the activity's own theme untouched.
                int dialogTheme = ThemeHelper.getDialogTheme(preferencesActivity.getApplicationContext());
                Context context = new ContextThemeWrapper(preferencesActivity,
                        dialogTheme);
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                alertBuilder.setTitle(context.getText(R.string.preferences_message_showAlbumImages_title));

                CharSequence[] CS_items = items.toArray(new String[0]);
                // The stored preference is used directly as the pre-checked row; a stored value of
                // 1, for example, checks the second option.
                int checkedItem = preferencesActivity.showAlbumImages.get();

                //Radio group selection state
                ChoiceSelectedListener choiceSelectedListener = new ChoiceSelectedListener(preferencesActivity);
                // Row taps go to ChoiceSelectedListener, which is given the activity; a tap on its
                // own does not close the dialog.
                alertBuilder.setSingleChoiceItems(CS_items, checkedItem, choiceSelectedListener);
                //Negative Button
                DismissAlertListener dismissAlertListener = DismissAlertListener.INSTANCE;

                // Cancel uses the shared DismissAlertListener instance, so no per-dialog state is
                // kept for it.
                alertBuilder.setNegativeButton(context.getText(R.string.preferences_message_showAlbumImages_cancel), dismissAlertListener);
                //Positive Button
                WeakReference<PreferencesActivity> activityWeakReference = new WeakReference<>(preferencesActivity);
                AlbumImagesClickListener albumImagesClickListener =
                        new AlbumImagesClickListener(preferencesActivity,
                                activityWeakReference);

                // Registering the positive listener here makes the builder create the OK button;
                // its default click handling is replaced after show().
                alertBuilder.setPositiveButton(context.getText(R.string.preferences_message_showAlbumImages_ok), albumImagesClickListener);

                //Show dialog
                AlertDialog alertDialog = alertBuilder.create();
                // getButton only returns the button once show() has built the dialog's views, so
                // the override below must follow this call.
                alertDialog.show();
                // OK closes the dialog only through its listener, so it stays open until a row is picked.
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(button -> albumImagesClickListener.onClick(alertDialog, DialogInterface.BUTTON_POSITIVE));

                break;
            }

            // Any id other than 0 edits an alarm label, and object must then be an
            // AlarmEditFragment.
            default: {
                AlarmEditFragment fragment = (AlarmEditFragment) object;

                Context context = fragment.getContext();

                // A fragment detached from its host returns a null context, and the click then
                // does nothing.
                if(context != null){

                    String title = "";

                    // The field starts with the current alarm's label, or stays empty when the
                    // view model holds no alarm yet.
                    if(fragment.alarmInstanceViewModel.alarmInstance.getValue() != null){
                        title = fragment.alarmInstanceViewModel.alarmInstance.getValue().label;
                    }

                    final WeakReference
                            weakReference = new WeakReference<>(fragment.alarmInstanceViewModel);

                    LabelChangeListener listener =
                            new LabelChangeListener(weakReference);

                    // All three resource ids are assigned just here, so each null check that
                    // follows finds a value and every text is resolved.
                    @StringRes Integer dialogMessage = R.string.alarm_edit_description;

                    @StringRes Integer positiveButtonText = R.string.defaults_dialog_ok;
                    @StringRes Integer negativeButtonText = R.string.defaults_dialog_cancel;

                    CharSequence message = null;
                    CharSequence positiveText = null;
                    CharSequence negativeText = null;

                    // Create dialog message
                    if (dialogMessage != null) {
                        message = context.getResources().getText(dialogMessage);
                    }

                    // Create positive button
                    if (positiveButtonText != null) {
                        positiveText = context.getResources().getText(positiveButtonText);

                    }

                    // Create negative button
                    if (negativeButtonText != null) {
                        negativeText = context.getResources().getText(negativeButtonText);
                    }

                    // Create dialog input
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

                    // Start and end margins come from dimension resources so the input is inset
                    // from the dialog's edges.
                    layoutParams.leftMargin =
                            context.getResources().getDimensionPixelSize(R.dimen.view_margin_start);
                    layoutParams.rightMargin =
                            context.getResources().getDimensionPixelSize(R.dimen.view_margin_end);

                    EditText editText = new EditText(context);
                    // Plain text class with no multi-line flag, so the field takes a single line.
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    editText.setLayoutParams(layoutParams);

                    // The label read from the alarm may be null, so text is set only when one
                    // exists.
                    if (title != null) {
                        editText.setText(title);
                    }

                    // Add the edit text in the dialog view
                    RelativeLayout relativeLayout = new RelativeLayout(context);
                    // The RelativeLayout holding the field becomes the dialog's custom view below.
                    relativeLayout.addView(editText);

                    //Negative Button Listener
                    DismissClickListener neutralButtonListener =
                            negativeText != null ? DismissClickListener.INSTANCE : null;

                    //Positive Button Listener
                    WeakReference<LabelChangeListener> labelChangeListenerWeakReference = new WeakReference<>(listener);
                    // The OK button holds the label callback only weakly: the input field keeps it
                    // while the dialog is open, or a garbage collection drops the typed label.
                    editText.setTag(listener);

                    // The click listener gets the weakly held label callback, the field to read
                    // from, and the value 1 as given.
                    InputOrPickerClickListener dialogClickListener =
                            new InputOrPickerClickListener(labelChangeListenerWeakReference,
                                    editText, 1);

                    // Create dialog and manage theme
                    int dialogTheme = ThemeHelper.getDialogTheme(context);
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, dialogTheme));

                    // The description string serves as the title; no separate message is set.
                    builder.setTitle(message);
                    builder.setPositiveButton(positiveText, dialogClickListener);
                    // Cancel uses the shared DismissClickListener; it would be null only if the
                    // cancel text were null.
                    builder.setNegativeButton(negativeText, neutralButtonListener);
                    builder.setView(relativeLayout);
                    // Not cancelable: back presses and outside touches do not close it, so only
                    // the two buttons end the dialog.
                    builder.setCancelable(false);

                    // Create and show dialog
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                }

                break;
            }
        }
    }
}
