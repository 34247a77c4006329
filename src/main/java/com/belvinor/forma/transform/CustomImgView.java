/*
 * Clips an ImageView to a rounded rectangle by installing an outline provider and clipping drawing
 * to that outline.
 */
package com.belvinor.forma.transform;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * ImageView clipped to a rectangle with rounded corners, for list cards.
 */
public class CustomImgView extends ImageView {

    public CustomImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 8 dp converted to pixels, for example 16 px at density 2.0.
        final float radius = 8 * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without this the outline only shapes the shadow, and the image keeps its square corners.
        setClipToOutline(true);
    }
}
