/*
 * A LinearLayout that draws a row of filled white circles centred on its top and bottom edges,
 * giving a notched ticket-like border. Each constructor prepares the shared Paint, and onDraw
 * paints the circles after the normal drawing.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyTicketClass extends LinearLayout
{
    private Paint paint;
    private int notchRadius = 8;
    private int notchSpacing = 8;

    public MyTicketClass(Context context) {
        super(context);
        initPaint();
    }

    public MyTicketClass(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MyTicketClass(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.white));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setDither(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each notch takes 2*(radius+spacing) pixels, 32 with the defaults, so a 200 px wide view
        // fits 6 notches by integer division; the leftover width stays empty on the right.
        int numberOfNotches = getWidth() / (2 * notchRadius + 2 * notchSpacing);

        for (int i = 1; i <= numberOfNotches; i++) {
            // The i-th centre sits at (2i-1)*(spacing+radius), so 16, 48, 80 px and onward with
            // the defaults. With y at 0 and at getHeight(), only half of each circle falls inside
            // the view. Radius and spacing are raw pixels, not dp.
            canvas.drawCircle(2 * i * (notchSpacing + notchRadius) - (notchSpacing + notchRadius), 0, notchRadius, paint);
            canvas.drawCircle(2 * i * (notchSpacing + notchRadius) - (notchSpacing + notchRadius), getHeight(), notchRadius, paint);
        }
    }
}
