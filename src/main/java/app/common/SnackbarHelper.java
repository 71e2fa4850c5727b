/*
 * Shows snackbars anchored to an activity's dedicated snackbar view when it exists, or to its
 * content root otherwise. Every show method funnels into configureSnackbarAction. That method
 * optionally adds an undo-labelled action button tinted with the theme accent, pins the snackbar
 * above the dedicated view and shows it.
 */
package app.common;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import idu.com.radio.radyoturk.R;

public class SnackbarHelper {

    public static View getSnackbarAnchor(androidx.fragment.app.FragmentActivity activity) {
        View rootView = null;
        // The dedicated view is looked up only on Lollipop and later; older devices and layouts
        // without it use android.R.id.content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rootView = activity.findViewById(R.id.snackbar);
        }
        if (rootView == null) {
            rootView = activity.findViewById(android.R.id.content);
        }
        return rootView;
    }

    public static void showSnackbarById(View fragmentView, int resId) {
        CharSequence message = fragmentView.getResources().getText(resId);
        // Duration 0 is the library's LENGTH_LONG constant.
        Snackbar mySnackbar = Snackbar.make(fragmentView, message, 0);
        configureSnackbarAction(mySnackbar, fragmentView, null);
    }

    public static void showSnackbarWithAction(View fragmentView, String message, Runnable action) {
        Snackbar mySnackbar = Snackbar.make(fragmentView, message, 0);
        configureSnackbarAction(mySnackbar, fragmentView, action);
    }

    public static void showFragmentSnackbarById(androidx.fragment.app.FragmentActivity activity, int resId) {
        View fragmentView = getSnackbarAnchor(activity);
        CharSequence message = fragmentView.getResources().getText(resId);
        Snackbar mySnackbar = Snackbar.make(fragmentView, message, 0);
        configureSnackbarAction(mySnackbar, fragmentView, null);
    }

    public static void showFragmentSnackbar(androidx.fragment.app.FragmentActivity activity, String message) {
        View fragmentView = getSnackbarAnchor(activity);
        Snackbar mySnackbar = Snackbar.make(fragmentView, message, 0);
        configureSnackbarAction(mySnackbar, fragmentView, null);
    }

    /**
     * The action button label is always the undo string, whatever the action does. A null action
     * gives a snackbar with no button.
     */
    public static void configureSnackbarAction(final Snackbar snackbar, final View fragmentView, final Runnable action) {

        if (action != null) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.run();
                }
            };

            // Set up the undo action button
            snackbar.setAction(R.string.action_undo, onClickListener);

            final int themeColorAccent = ThemeHelper.resolveThemeColor(fragmentView.getContext(), R.attr.themeColorAccent);
            snackbar.setActionTextColor(themeColorAccent);
        }
        // The anchor view is set only for the dedicated snackbar view; for the content root,
        // Snackbar places itself using its own parent search.
        if (fragmentView.getId() == R.id.snackbar) {
            // Anchor the snackbar to the dedicated snackbar view
            snackbar.setAnchorView(fragmentView);
        }

        // Show the snackbar through the snackbar manager
        snackbar.show();
    }
}
