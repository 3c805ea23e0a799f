/*
 * Base RecyclerView swipe callback that allows only left swipes and no drag moves. It draws a
 * coloured background with a delete icon in the area the row uncovers. The colour and icon are
 * loaded once in the constructor, and onChildDraw redraws them each frame as dX changes; a
 * cancelled swipe clears that strip instead. Subclasses supply onSwiped, which
 * ItemTouchHelper.Callback leaves abstract.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SwipeDeleteCallback extends ItemTouchHelper.Callback
{
    Context context;
    private ColorDrawable deleteBackground;
    private Drawable deleteIcon;
    private int backgroundColor;
    private Paint paint;
    private int iconWidth;
    private int iconHeight;

    SwipeDeleteCallback(Context context){

        this.context = context;

        deleteBackground = new ColorDrawable();
        backgroundColor = context.getResources().getColor(R.color.colorAccent);
        paint = new Paint();
        // CLEAR mode makes drawRect erase pixels to transparent instead of painting over them.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        deleteIcon = ContextCompat.getDrawable(this.context, R.drawable.ic_delete);
        // The intrinsic sizes are read once and reused for every frame's icon bounds.
        iconWidth = deleteIcon.getIntrinsicWidth();
        iconHeight = deleteIcon.getIntrinsicHeight();

    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        View itemView = viewHolder.itemView;
        int itemHeight = itemView.getHeight();

        // A row released back into place reports dX 0 with no active touch, and this case is
        // treated as a cancelled swipe.
        boolean isCancelled = dX == 0 && !isCurrentlyActive;

        if (isCancelled) {
            drawClearRect(c, itemView.getRight() + dX, (float) itemView.getTop(), itemView.getRight() + 0F, (float) itemView.getBottom());
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            return;
        }

        deleteBackground.setColor(backgroundColor);
        // dX is negative for a left swipe, so right + dX lies inside the row; with right 1080 and
        // dX -300, the background spans x 780 to 1080.
        deleteBackground.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
        deleteBackground.draw(c);

        // The icon is centred vertically and kept the same distance from the right edge as from
        // the top and bottom. A 120 px row with a 48 px icon gives a 36 px margin, so with right
        // 1080 the icon spans x 996 to 1044.
        int deleteIconTop = itemView.getTop() + (itemHeight - iconHeight) / 2;
        int deleteIconMargin = (itemHeight - iconHeight) / 2;
        int deleteIconLeft = itemView.getRight() - deleteIconMargin - iconWidth;
        int deleteIconRight = itemView.getRight() - deleteIconMargin;
        int deleteIconBottom = deleteIconTop + iconHeight;

        deleteIcon.setBounds(deleteIconLeft, deleteIconTop, deleteIconRight, deleteIconBottom);
        deleteIcon.draw(c);

        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.LEFT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false rejects every move; with drag flags 0, no drag starts anyway.
        return false;
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        // A row must be swiped 70% of its width before release counts as a swipe, up from
        // ItemTouchHelper's default of 50%.
        return 0.7f;
    }

    // Clears the area uncovered by a cancelled swipe.
    private void drawClearRect(Canvas c, Float left, Float top, Float right, Float bottom){
        c.drawRect(left, top, right, bottom, paint);
    }
}
