/*
 * A FrameLayout that claims every touch while enabled, so its children receive none, and turns
 * each press into its own click plus a translucent circle growing from the finger. onTouchEvent
 * stores the touch point and animates radius. dispatchDraw paints the circle over the children
 * from those shared fields.
 */
package cn.solvavan.app.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A frame that takes its child's touches as its own clicks and draws a spreading ripple from
 * the touch point.
 */
public class MaterialRippleLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float x;
    private float y;
    private float radius;

    public MaterialRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x33000000);
        // Clickable, so super.onTouchEvent treats the gesture as a press and fires the click
        // listener.
        setClickable(true);
        setWillNotDraw(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While enabled, returning true takes the whole gesture from ACTION_DOWN on; while
        // disabled, touches go to the children as usual.
        return isEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled() && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            x = event.getX();
            y = event.getY();
            // Animates from 0 to the view's diagonal, so even a corner touch ends covering the
            // whole view; for example, 300 by 400 gives a final radius of 500.
            ValueAnimator animator = ValueAnimator.ofFloat(0, (float) Math.hypot(getWidth(), getHeight()));
            animator.setDuration(350);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // On the last frame the fraction is 1, so radius drops to 0 and the circle is
                    // no longer drawn.
                    radius = animation.getAnimatedFraction() < 1 ? (float) animation.getAnimatedValue() : 0;
                    invalidate();
                }
            });
            animator.start();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the tint lies on top of them.
        if (radius > 0) {
            canvas.drawCircle(x, y, radius, paint);
        }
    }
}
