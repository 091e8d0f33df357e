/*
 * A ListView whose rows can be dragged left to reveal a panel on their right, then snap open or
 * shut. onInterceptTouchEvent records where each gesture starts, which row it hit and which row
 * was touched before, and measures the panel width once. onTouchEvent settles the gesture's
 * direction once, scrolls the row with the finger, and on release calls showRight or hiddenRight.
 * Those two methods post messages to a MoveHandler, which animates the row's scrollX in steps.
 * mIsShown and mDownPosition are shared between these methods, and isShown(position) and hideShown
 * let callers query or close the open row.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyrotec.app.mass.R;

public class SwipListView extends ListView {
    private float mFirstX;
    private float mFirstY;
    private View mCurrentItemView;
    /**
     * The row touched by the previous gesture, kept so an open row can be closed when another row
     * is touched.
     */
    private View mPreItemView;
    private boolean mIsShown;
    /**
     * Zero means not yet measured; it is set once, from the first LinearLayout row, and reused for
     * every row.
     */
    private int mRightViewWidth = 0;
    private final int mDuration = 100;//动画时间，毫秒
    private final int mDurationStep = 10;//动画的步长，分解开后，每次移动的时间间隔
    //头部视图是否允许侧滑
    private boolean mIsHeaderCanSwipe;
    /**
     * Null while this gesture's direction is still undecided; reset on every ACTION_DOWN.
     */
    private  Boolean mIsHorizontal;
    private boolean mIsDebug = false;//是否在控制台打印日志

    /**
     * The row last under the finger during a move, or -1 once a row is closed.
     */
    private int mDownPosition = -1;

    public SwipListView(Context context) {
        super(context);
    }

    public SwipListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsHorizontal = null;
                log("onInterceptTouchEvent============ACTION_DOWN");
                mFirstX = x;
                mFirstY = y;
                // A touch outside any row fixes the direction as vertical, so this gesture can
                // never swipe a row.
                int position = pointToPosition((int) mFirstX, (int) mFirstY);
                if (position >= 0) {
                    View currentItemView = getChildAt(position - getFirstVisiblePosition());
                    mPreItemView = mCurrentItemView;
                    mCurrentItemView = currentItemView;
                    if (mRightViewWidth == 0) {
                        if (currentItemView instanceof LinearLayout) {
                            // The panel width is taken from the row's second child.
                            mRightViewWidth = ((LinearLayout) currentItemView).getChildAt(1).getWidth();
                        }
                    }
                } else {
                    mIsHorizontal = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - mFirstY;
                float dx = x - mFirstX;
                // The list intercepts when the finger has moved at least 5 px sideways; vertical
                // moves are left to the ListView's own intercept.
                if (Math.abs(dx) >= 5) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                log("onInterceptTouchEvent============ACTION_UP");
                // On release, an open row is closed if the new touch landed on a different row or
                // left of the panel on the same row.
                if (mIsShown && (mPreItemView != mCurrentItemView || isHitCurItemLeft(x))) {
                    hiddenRight(mPreItemView);
                }
                break;

        }
        return super.onInterceptTouchEvent(event);

    }

    /**
     * 判断当前点击位置是否在左边
     */
    private boolean isHitCurItemLeft(float x) {
        // For example, with a list 1080 px wide and a 200 px panel, only x below 880 counts as the
        // left part.
        if (x < getWidth() - mRightViewWidth) {
            return true;
        }
        return false;
    }

    /**
     * 判断滑动方向
     */
    private boolean judgeScrollDirection(float dx, float dy) {
        boolean canJudge = true;
        // A direction is fixed only when one axis passes 30 px and is more than twice the other.
        // For example, dx 40 and dy 15 gives horizontal, while dx 20 and dy 5 stays undecided, so
        // later moves judge again.
        if (Math.abs(dx) > 30 && Math.abs(dx) > 2 * Math.abs(dy)) {
            mIsHorizontal = true;
        } else if (Math.abs(dy) > 30 && Math.abs(dy) > 2 * Math.abs(dx)) {
            mIsHorizontal = false;
        } else {
            canJudge = false;
        }
        return canJudge;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // The check uses the down point, so a gesture that starts on a header row is handled by
        // the plain ListView for its whole length.
        if(judgeHeaderView(mFirstX,mFirstY)){
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                log("============ACTION_DOWN");
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                log("============ACTION_UP");
                clearPressedState();
                if (mIsShown && !(mIsHorizontal != null && mIsHorizontal && mPreItemView == mCurrentItemView)) {
                    mDownPosition = -1;
                    hiddenRight(mPreItemView);
                }
                if (mIsHorizontal != null && mIsHorizontal) {
                    // Integer half of the panel width. With a 200 px panel, the finger must end
                    // more than 100 px left of where it went down for the row to open; otherwise
                    // it snaps shut.
                    if (mFirstX - x > mRightViewWidth / 2) {
                        showRight(mCurrentItemView);
                    } else {
                        mDownPosition = -1;
                        hiddenRight(mCurrentItemView);
                    }
                    return true;//横向滑动时事件被消费
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - mFirstX;
                float dy = y - mFirstY;
                // This records the row now under the finger, which isShown(position) compares
                // against.
                mDownPosition = pointToPosition((int) x,(int)y);
                Log.e("mDownPosition",mDownPosition+"");
                if (mIsHorizontal == null) {
                    if (!judgeScrollDirection(dx, dy)) {
                        break;
                    }
                }
                if (mIsHorizontal) {
                    if (mIsShown && mPreItemView != mCurrentItemView) {
                        mDownPosition = -1;
                        hiddenRight(mPreItemView);
                    }
                    if (mIsShown && mPreItemView == mCurrentItemView) {
                        // When the touched row is already open, the panel width is subtracted so
                        // the drag starts from the open position. With a 200 px panel, a 50 px
                        // move right gives dx -150, so the row scrolls to 150 and partly closes.
                        dx = dx - mRightViewWidth;
                        log("======dx " + dx);
                    }
                    // The row follows the finger only while the offset lies strictly between
                    // closed and fully open.
                    if (dx < 0 && dx > -mRightViewWidth) {
                        mCurrentItemView.scrollTo((int) -dx, 0);
                    }
                    return true;//横向滑动时事件被消费
                } else {
                    // A vertical gesture closes any open row so the list can scroll.
                    if (mIsShown) {
                        mDownPosition = -1;
                        hiddenRight(mPreItemView);
                    }
                }
                break;
        }
        return super.onTouchEvent(event);

    }

    /**
     * 清楚pressed状态,不要背景高亮颜色
     */
    private void clearPressedState() {
        if (mCurrentItemView != null) {
            mCurrentItemView.setPressed(false);
            this.setPressed(false);
            this.refreshDrawableState();
        }
    }

    public boolean hasShon() {
        return mIsShown;
    }

    public boolean isShown(int position){
        Log.e("click position2",mDownPosition+"");
        // True only for the row recorded during the last move, and only until a close resets it to
        // -1.
        return position == mDownPosition;
    }

    public void hideShown(){
        mDownPosition = -1;
        hiddenRight(mPreItemView);
        hiddenRight(mCurrentItemView);
    }

    /**
     * 展开影藏的菜单
     *
     * @param view
     */
    private void showRight(View view) {
        if (view != null) {
            // While the panel is open the front view is disabled; hiddenRight enables it again.
            View extra = view.findViewById(R.id.front);
            if (extra != null) {
                extra.setEnabled(false);
            }
            MoveHandler slideHandler = new MoveHandler();
            Message msg = slideHandler.obtainMessage();
            msg.obj = view;
            // arg1 is the start offset and arg2 the target offset that MoveHandler animates
            // between.
            msg.arg1 = view.getScrollX();
            msg.arg2 = mRightViewWidth;
            msg.sendToTarget();
            mIsShown = true;
        }
    }


    /**
     * 隐藏抽屉
     *
     * @param view
     */
    private void hiddenRight(final View view) {
        Log.e("mDownPosition hide",mDownPosition+"");
        if (view != null) {
            View extra = view.findViewById(R.id.front);
            if (extra != null) {
                extra.setEnabled(true);
            }
            if (mCurrentItemView != null) {
                MoveHandler slideHandler = new MoveHandler();
                Message msg = slideHandler.obtainMessage();
                msg.obj = view;
                msg.arg1 = view.getScrollX();
                msg.arg2 = 0;
                msg.sendToTarget();
                mIsShown = false;
            }
        }
    }

    /**
     * A stepX of zero marks the first message, which loads view, start and target from the
     * message. Each later empty message, sent every mDurationStep ms, advances one step.
     */
    class MoveHandler extends Handler {
        int stepX = 0;
        View view;
        int fromX;
        int toX;
        private boolean mIsInAnimation = false;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (stepX == 0) {
                if (mIsInAnimation) {
                    return;
                }
                mIsInAnimation = true;
                view = (View) msg.obj;
                fromX = msg.arg1;
                toX = msg.arg2;
                // The step covers the distance in mDuration over mDurationStep intervals. From 0
                // to 200 gives 200 × 10 / 100 = 20 px per 10 ms.
                stepX = (int) ((toX - fromX) * mDurationStep * 1.0 / mDuration);
                //当stepX无法增大为1的时候，直接设置为1
                if (stepX < 0 && stepX > -1) {
                    stepX = -1;
                } else if (stepX > 0 && stepX < 1) {
                    stepX = 1;
                }
                // Any distance under 10 px is jumped to directly, without animating.
                if (Math.abs(toX - fromX) < 10) {//如果出现误触，并且差值移动很小就直接滑动到目标点
                    view.scrollTo(toX, 0);
                    animatioOver();
                    return;
                }
            }
            boolean stop = false;
            fromX = fromX + stepX;
            // Overshooting the target ends the run, and the offset is clamped to it. Going from 0
            // to 200 in 20 px steps, the eleventh step reaches 220, which is clamped back to 200.
            if ((stepX > 0 && fromX > toX) || (stepX < 0 && fromX < toX)) {
                stop = true;
            }
            if (stop) {
                fromX = toX;
            }
            view.scrollTo(fromX, 0);
            invalidate();

            if (!stop) {
                sendEmptyMessageDelayed(0, mDurationStep);
            } else {
                animatioOver();
            }
        }

        private void animatioOver() {
            mIsInAnimation = false;
            // Resetting stepX makes the next message sent to this handler start a new animation.
            stepX = 0;//复位重置
        }
    }

    public void setHeaderViewCanSwipe(boolean canSwipe){
        mIsHeaderCanSwipe = canSwipe;
    }

    private boolean judgeHeaderView(float x,float y){
        boolean isHeader = false;
        // Header rows are excluded only when swiping on headers has not been allowed, and only
        // positions below the header count match.
        if(!mIsHeaderCanSwipe){
            int position = pointToPosition((int) x,(int) y);
            Log.e("position",position+","+getHeaderViewsCount());
            if((position >= 0) && position < getHeaderViewsCount()){
                isHeader = true;
            }
        }
        return isHeader;
    }

    private void log(String msg){
        if(mIsDebug){
            System.out.println(msg);
        }
    }
}
