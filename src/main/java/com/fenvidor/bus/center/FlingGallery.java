/*
 * Lays all pages side by side, one view width plus mPaddingWidth apart, and shifts them all by a
 * shared mOffset, so the current page rests at x=0 when mOffset is 0. Dragging changes mOffset
 * directly. A page change updates mCurrentPosition and shifts mOffset so nothing jumps on screen;
 * then the Scroller animates mOffset back to 0 through computeScroll, and layoutPages moves every
 * page on each frame. In circular mode pages wrap to the nearer side. Touch events come in through
 * both onInterceptTouchEvent and onTouchEvent, so onGalleryTouchEvent drops a repeat with the same
 * time and action.
 */
package com.fenvidor.bus.center;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * @类名:FlingGallery
 * @功能：可左右滑动翻页的画廊。第i个子视图是包着适配器第i页的LinearLayout，
 *       当前页显示在中间，相邻的页在两边，页与页之间留有间隙。
 *       画廊自己处理触摸事件；同一个事件从别处再次传入(onGalleryTouchEvent)时只处理一次
 */
public class FlingGallery extends FrameLayout {

	private int mPaddingWidth = 0;
	private boolean mIsGalleryCircular = true;
	private int mCurrentPosition = 0;
	/** 各页相对于静止位置的水平偏移 */
	private int mOffset = 0;
	private Runnable mOnFling;
	private Scroller mScroller;

	private VelocityTracker mVelocityTracker;
	private boolean mIsDragging = false;
	private float mDownX, mDownY;
	/**
	 * mOffset at ACTION_DOWN; a drag adds the finger's horizontal travel to it.
	 */
	private int mDownOffset;
	private long mLastEventTime = -1;
	private int mLastAction = -1;
	private int mTouchSlop, mMinFlingVelocity;

	public FlingGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		mTouchSlop = vc.getScaledTouchSlop();
		mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
	}

	public void setPaddingWidth(int width) {
		mPaddingWidth = width;
	}

	public void setIsGalleryCircular(boolean circular) {
		mIsGalleryCircular = circular;
	}

	public void setOnFling(Runnable onFling) {
		mOnFling = onFling;
	}

	/**
	 * 为每一页建一个LinearLayout包着适配器给出的视图，回到第一页
	 */
	public void setAdapter(Adapter adapter) {
		removeAllViews();
		mCurrentPosition = 0;
		mOffset = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			LinearLayout item = new LinearLayout(getContext());
			item.addView(adapter.getView(i, null, item),
					new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
		}
	}

	public int getmCurrentPosition() {
		return mCurrentPosition;
	}

	public int getFirstPosition() {
		return 0;
	}

	public int getLastPosition() {
		return getChildCount() - 1;
	}

	public void moveNext() {
		move(1);
	}

	public void movePrevious() {
		move(-1);
	}

	/**
	 * 向后(step=1)或向前(step=-1)翻一页；非循环模式下到头时只回到原位
	 */
	private void move(int step) {
		int count = getChildCount();
		int position = mCurrentPosition + step;
		if (mIsGalleryCircular && count > 0) {
			// Wraps the index: with 5 pages, step -1 from 0 gives (-1+5)%5 = 4, and step 1 from 4
			// gives 0.
			position = (position + count) % count;
		}
		// Reached only in non-circular mode at either end, or when there are no pages; the current
		// page just springs back.
		if (position < 0 || position >= count) {
			slide();
			return;
		}
		int pageWidth = getWidth() + mPaddingWidth;
		// The new page is drawn at distance 0, so mOffset grows by one page in the step direction
		// to keep it where it was. With width 400 and padding 20, a drag left to -250 followed by
		// moveNext gives -250+420 = 170, which slide then animates to 0.
		mCurrentPosition = position;
		// 新的当前页从它原来所在的位置滑到中间，最多从一页之外滑入
		mOffset = Math.max(-pageWidth, Math.min(pageWidth, mOffset + step * pageWidth));
		slide();
		processGesture();
	}

	/**
	 * 每次翻页(滑动或moveNext/movePrevious)之后调用
	 */
	void processGesture() {
		if (mOnFling != null) {
			mOnFling.run();
		}
	}

	/** 从当前偏移滑回静止位置 */
	private void slide() {
		mScroller.forceFinished(true);
		// Animates from mOffset by -mOffset over 300 ms, so the end position is always 0.
		mScroller.startScroll(mOffset, 0, -mOffset, 0, 300);
		layoutPages();
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Each invalidate() asks for another frame, so this repeats until the Scroller finishes.
		if (mScroller.computeScrollOffset()) {
			mOffset = mScroller.getCurrX();
			layoutPages();
			invalidate();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		layoutPages();
	}

	/** 第i页放在它与当前页的距离(循环模式下取近的一边)乘以页宽再加上偏移处 */
	private void layoutPages() {
		int count = getChildCount();
		int width = getWidth();
		for (int i = 0; i < count; i++) {
			int distance = i - mCurrentPosition;
			if (mIsGalleryCircular) {
				distance = (distance + count) % count;
				// Maps distance into -count/2..count/2: with 5 pages and current 0, page 4 gives
				// (4+5)%5 = 4, which is more than 2, so it becomes -1 and sits on the left.
				if (distance > count / 2) {
					distance -= count;
				}
			}
			int left = distance * (width + mPaddingWidth) + mOffset;
			// 在布局过程之外移动页面时，页面内有待布局的视图就先测量，否则它们不再被布局
			if (!isInLayout() && getChildAt(i).isLayoutRequested()) {
				getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
			}
			getChildAt(i).layout(left, 0, left + width, getHeight());
		}
	}

	/**
	 * 处理触摸事件：水平拖动带着页面移动，松开时拖过半页或快速甩动就翻页，否则回到原位。
	 * 返回true表示正在拖动
	 */
	public boolean onGalleryTouchEvent(MotionEvent ev) {
		if (ev.getEventTime() == mLastEventTime && ev.getAction() == mLastAction) {
			return mIsDragging;
		}
		mLastEventTime = ev.getEventTime();
		mLastAction = ev.getAction();
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		// dx is measured from the last DOWN point, so it means something only after ACTION_DOWN
		// has stored mDownX.
		float dx = ev.getX() - mDownX;
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDownOffset = mOffset;
			mIsDragging = false;
			// 有多页时由本画廊处理横向滑动，外层的画廊不再截取
			if (getChildCount() > 1 && getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag starts only when horizontal travel exceeds both the touch slop and the
			// vertical travel, which leaves vertical scrolling alone.
			if (!mIsDragging && Math.abs(dx) > mTouchSlop
					&& Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				mIsDragging = true;
			}
			if (mIsDragging) {
				mOffset = mDownOffset + (int) dx;
				layoutPages();
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean dragging = mIsDragging;
			mIsDragging = false;
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocity = mVelocityTracker.getXVelocity();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			if (!dragging) {
				break;
			}
			int half = (getWidth() + mPaddingWidth) / 2;
			// A CANCEL never counts as a fling, so it turns the page only when the drag passed
			// half a page.
			boolean fling = ev.getAction() == MotionEvent.ACTION_UP
					&& Math.abs(velocity) > mMinFlingVelocity;
			// Turns forward when dragged left past half a page (width 400, padding 20: mOffset <
			// -210), or when flung left while the pages are shifted left.
			if (mOffset < -half || (fling && velocity < 0 && mOffset < 0)) {
				moveNext();
			} else if (mOffset > half || (fling && velocity > 0 && mOffset > 0)) {
				movePrevious();
			} else {
				slide();
			}
			return true;
		}
		return mIsDragging;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true once dragging starts takes the rest of the gesture away from the
		// children.
		return onGalleryTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		onGalleryTouchEvent(ev);
		// Always consumes the event, so the rest of the gesture keeps arriving here.
		return true;
	}
}
