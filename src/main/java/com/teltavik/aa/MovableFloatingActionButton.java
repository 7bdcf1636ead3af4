package com.teltavik.aa;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import widget.ActionButton;

public class MovableFloatingActionButton extends ActionButton implements View.OnTouchListener {

    public float touchStartX;
    public float touchStartY;
    public float dragOffsetX;
    public float dragOffsetY;

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                /* When you touch the screen, the root screen coordinates are
                 * obtained, and the distance between the root screen
                 * coordinates and the upper left corner of the view is
                 * calculated
                 */
                touchStartX = event.getRawX();
                touchStartY = event.getRawY();
                dragOffsetX = v.getX() - touchStartX;
                dragOffsetY = v.getY() - touchStartY;
                break;

            case MotionEvent.ACTION_MOVE:
                // Get the width and length of the view
                int viewWidth = v.getWidth();
                int viewHeight = v.getHeight();
                // Gets the height and width of the parent layout
                View viewParent = (View) v.getParent();
                int parentWidth = viewParent.getWidth();
                int parentHeight = viewParent.getHeight();

                // raw x + ( view.x - raw x ) is equal to x, which is the current value of the view
                // calculate the x and y moves as the finger moves
                // the new value cannot be smaller than the left margin of the parent layout
                float newX = Math.max(marginLayoutParams.leftMargin, event.getRawX() + dragOffsetX);
                // new value cannot be greater than the width of the parent layout minus
                // the width of the view and the right margin
                newX = Math.min(parentWidth - viewWidth - marginLayoutParams.rightMargin, newX);

                float newY = Math
                        .max(marginLayoutParams.topMargin, event.getRawY() + dragOffsetY);
                newY = Math.min(parentHeight - viewHeight - marginLayoutParams.bottomMargin, newY);

                // 0 animation time is changed as the finger moves, nothing stuck
                v.animate().x(newX).y(newY).setDuration(0).start();
                break;

            case MotionEvent.ACTION_UP:
                // Distance moved
                float finalX = event.getRawX();
                float finalY = event.getRawY();
                float offsetX = finalX - touchStartX;
                float offsetY = finalY - touchStartY;

                if (Math.abs(offsetX) < 10 && Math.abs(offsetY) < 10) {
                    return performClick();
                }

                break;
            default:
                return onTouchEvent(event);
        }
        return true;
    }
}
