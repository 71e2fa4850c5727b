/*
 * Stops an image view from re-laying itself out when its drawable changes, by dropping layout
 * requests made while setImageDrawable runs, and can skip null drawables so the current image
 * stays.
 */
package idu.com.helperlib.imageview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.imageview.ShapeableImageView;

public class ShapeableImageViewWithFixedSize extends ShapeableImageView {

    public boolean inSetImageDrawable=false;
    public boolean ignoreNullDrawables=false;
    public ShapeableImageViewWithFixedSize(@NonNull Context context, AttributeSet attributeSet){
        super(context, attributeSet, 0);
    }

    // Swallows layout requests triggered by setImageDrawable so the view keeps its size
    @Override
    public void requestLayout(){
        if(!inSetImageDrawable) super.requestLayout();
    }



    public void setIgnoreNullDrawables(boolean ignoreNullDrawables){
        this.ignoreNullDrawables = ignoreNullDrawables;
    }
    @Override
    public void setImageDrawable(@Nullable Drawable drawable){
        inSetImageDrawable = true;
        // When ignoreNullDrawables is set, a null drawable leaves the previous image in place;
        // otherwise null reaches the superclass and clears it.
        if(drawable != null || !ignoreNullDrawables){
            super.setImageDrawable(drawable);
        }

        // Cleared afterwards so layout requests from other causes pass through again.
        inSetImageDrawable = false;
    }

}
