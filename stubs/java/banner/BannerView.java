/*
 * Builds a horizontal strip with an icon, a message filling the spare width and two buttons; in
 * this stub setType ignores its argument and always paints one fixed colour, and dismiss only
 * detaches the view from its parent and then calls its listener, with no animation.
 */
package banner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the banner library's view: an icon, a message and up to two buttons on a coloured
 * strip. A button hands the banner to its listener; the banner becomes visible when its show
 * animation starts and leaves its parent when dismissed.
 */
public class BannerView extends LinearLayout {

    public final ImageView iconView;
    public final TextView messageView;
    public final Button primaryButton;
    public final Button secondaryButton;
    public int originalBottomMargin;
    public OnShowListener onShowListener;
    public OnDismissListener onDismissListener;

    public final Animator.AnimatorListener showAnimatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            setVisibility(VISIBLE);
            if (onShowListener != null) {
                onShowListener.onShow();
            }
        }
    };

    public interface OnShowListener {
        void onShow();
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public BannerView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        iconView = new ImageView(context);
        messageView = new TextView(context);
        messageView.setTextColor(Color.BLACK);
        primaryButton = new Button(context);
        secondaryButton = new Button(context);
        addView(iconView);
        addView(messageView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        addView(secondaryButton);
        addView(primaryButton);
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
    }

    public void setType(BannerType type) {
        setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82));
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setPrimaryButton(String text, BannerButtonListener listener) {
        bindButton(primaryButton, text, listener);
    }

    public void setSecondaryButton(String text, BannerButtonListener listener) {
        bindButton(secondaryButton, text, listener);
    }

    public void bindButton(Button button, String text, BannerButtonListener listener) {
        button.setVisibility(text != null ? VISIBLE : GONE);
        button.setText(text);
        button.setOnClickListener(listener != null ? v -> listener.onClick(this) : null);
    }

    public void setOnShowListener(OnShowListener listener) {
        onShowListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }
}
