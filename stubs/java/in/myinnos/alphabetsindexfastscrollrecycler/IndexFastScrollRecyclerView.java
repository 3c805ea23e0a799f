// Stand-in for AlphabetIndex-Fast-Scroll-RecyclerView (com.github.myinnos, served only by JitPack): a
// RecyclerView that, when its adapter is a SectionIndexer, shows the section letters down its right edge;
// touching a letter scrolls to the first row of that section.
package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.RecyclerView;

public class IndexFastScrollRecyclerView extends RecyclerView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean indexTouched;

    public IndexFastScrollRecyclerView(Context context) {
        super(context);
        init();
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The colour and text size are fixed here. The library's index bar can also draw a
        // background and a preview of the touched letter, and takes its look from attributes and
        // setters such as setIndexTextSize.
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    private Object[] sections() {
        Adapter<?> adapter = getAdapter();
        if (!(adapter instanceof SectionIndexer)) return null;
        Object[] sections = ((SectionIndexer) adapter).getSections();
        return sections == null || sections.length == 0 ? null : sections;
    }

    private float indexWidth() {
        return paint.getTextSize() * 2f;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Object[] sections = sections();
        if (sections == null) return;
        float step = (float) getHeight() / sections.length;
        float x = getWidth() - indexWidth() / 2f;
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(String.valueOf(sections[i]), x, step * i + (step + paint.getTextSize()) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        Object[] sections = sections();
        if (sections != null) {
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) indexTouched = e.getX() >= getWidth() - indexWidth();
            if (indexTouched) {
                int section = (int) (e.getY() / getHeight() * sections.length);
                section = Math.max(0, Math.min(sections.length - 1, section));
                scrollToPosition(((SectionIndexer) getAdapter()).getPositionForSection(section));
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) indexTouched = false;
                return true;
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && sections() != null && e.getX() >= getWidth() - indexWidth()) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }
}
