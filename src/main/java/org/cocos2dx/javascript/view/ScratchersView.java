/*
 * Custom view that draws a grey cover bitmap, erases it along the finger's path, and tracks
 * progress on a 10 x 10 grid. onSizeChanged builds the cover. onTouchEvent clears strokes into it
 * and, through markCells, marks each grid cell the path's sample points land in. checkComplete
 * fires the complete listener once half the cells are marked. OnScratchListener hears every move,
 * while OnCompleteListener hears completion only once per view.
 */
package org.cocos2dx.javascript.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 刮刮卡涂层：手指划过的路径被刮开，划过的格子过半时算刮完
 */
public class ScratchersView extends View {

    // 涂层分成 GRID x GRID 个格子，只记手指路径经过的格子
    private static final int GRID = 10;

    /**
     * Sized to the view in onSizeChanged. It stays null until the view has a positive size, and
     * onDraw and the move handler skip it until then.
     */
    private Bitmap mCoverBitmap;
    private Canvas mCoverCanvas;
    private Paint mClearPaint;
    private Path mPath = new Path();
    private float mLastX, mLastY;
    /**
     * Row-major, so cell (row, col) is at row * GRID + col. mCellCount counts the true entries, so
     * completion needs no rescan.
     */
    private boolean[] mCells = new boolean[GRID * GRID];
    private int mCellCount = 0;
    private boolean isComplete = false;
    private OnScratchListener mOnScratchListener;
    private OnCompleteListener mOnCompleteListener;

    public interface OnScratchListener {
        void onScratch();
    }

    public interface OnCompleteListener {
        void complete();
    }

    public ScratchersView(Context context) {
        this(context, null);
    }

    public ScratchersView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScratchersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR makes the stroke turn cover pixels transparent rather than painting over them.
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mClearPaint.setStyle(Paint.Style.STROKE);
        mClearPaint.setStrokeCap(Paint.Cap.ROUND);
        mClearPaint.setStrokeJoin(Paint.Join.ROUND);
        // A 30 dp round stroke, converted to pixels by the screen density.
        mClearPaint.setStrokeWidth(30 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnScratchListener(OnScratchListener listener) {
        mOnScratchListener = listener;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        mOnCompleteListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0)
            return;
        // A resize replaces the cover with a fresh, fully grey one but keeps mCells and
        // isComplete.
        mCoverBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCoverCanvas = new Canvas(mCoverBitmap);
        mCoverCanvas.drawColor(0xFFB8B8B8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCoverBitmap != null)
            canvas.drawBitmap(mCoverBitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch starts a new path, so strokes from earlier touches are not redrawn.
                // The point under the finger counts as marked, even though nothing is erased until
                // the finger moves.
                mPath.reset();
                mPath.moveTo(x, y);
                markCells(x, y, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                mPath.lineTo(x, y);
                // The whole path since the touch began is redrawn on each move. Clearing pixels
                // that are already clear changes nothing.
                if (mCoverCanvas != null)
                    mCoverCanvas.drawPath(mPath, mClearPaint);
                // mLastX and mLastY still hold the previous event's point here, because they are
                // updated only after the switch.
                markCells(mLastX, mLastY, x, y);
                if (mOnScratchListener != null)
                    mOnScratchListener.onScratch();
                invalidate();
                // Completion is checked only on moves, so a single tap can mark a cell but never
                // finish the card.
                checkComplete();
                break;
            case MotionEvent.ACTION_UP:
                mPath.reset();
                break;
        }
        mLastX = x;
        mLastY = y;
        // Returning true claims the gesture, so the view keeps getting its move and up events.
        return true;
    }

    /**
     * 沿线段按半个格子的步长取点，记下经过的格子
     */
    private void markCells(float x0, float y0, float x1, float y1) {
        if (getWidth() <= 0 || getHeight() <= 0)
            return;
        float cellW = (float) getWidth() / GRID;
        float cellH = (float) getHeight() / GRID;
        // dist is the longer of the two spans, measured in cells. Stepping twice per cell keeps
        // samples at most half a cell apart along that axis. Only the stroke's centre line is
        // sampled, not its 30 dp width. For example, width 480 gives cellW 48; a move from x 0 to
        // 100 gives dist about 2.08, steps 5, points 0, 20, 40, 60, 80, 100 and columns 0, 0, 0,
        // 1, 1, 2.
        float dist = Math.max(Math.abs(x1 - x0) / cellW, Math.abs(y1 - y0) / cellH);
        int steps = (int) (dist * 2) + 1;
        for (int i = 0; i <= steps; i++) {
            float px = x0 + (x1 - x0) * i / steps;
            float py = y0 + (y1 - y0) * i / steps;
            int col = (int) (px / cellW);
            int row = (int) (py / cellH);
            // Points outside the view, e.g. from a finger dragged past the edge, are dropped
            // rather than clamped.
            if (col < 0 || col >= GRID || row < 0 || row >= GRID)
                continue;
            // Each cell is counted once, however often it is crossed.
            if (!mCells[row * GRID + col]) {
                mCells[row * GRID + col] = true;
                mCellCount++;
            }
        }
    }

    private void checkComplete() {
        // With GRID 10, this means at least 50 of 100 cells. isComplete keeps the listener from
        // firing again.
        if (!isComplete && mCellCount * 2 >= GRID * GRID) {
            isComplete = true;
            if (mOnCompleteListener != null)
                mOnCompleteListener.complete();
        }
    }
}
