/*
 * Supplies view outlines from one of three sources chosen by kind: a chip's drawable (0), a
 * rounded-rect delegate (1) or a path delegate (any other value). When a source has nothing to
 * give, the outline is left as it was, except for a chip without a drawable, which gets alpha 0.
 */
package chip;

import android.graphics.Outline;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

import shape.PathShapeDelegate;
import shape.RoundRectShapeDelegate;
import shape.ShapeDelegate;

public final class ChipOutlineProvider extends ViewOutlineProvider {
    final public Object target;
    final public int kind;
    public ChipOutlineProvider(int kind,Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        switch (this.kind) {
            case 0: {
                ChipDrawable chipDrawable = ((Chip) this.target).f;
                if (chipDrawable!=null)
                    chipDrawable.getOutline(outline);
                else
                    outline.setAlpha(0.0f);
                break;
            }
            case 1: {
                RoundRectShapeDelegate roundRectDelegate = (RoundRectShapeDelegate)this.target;
                if ((roundRectDelegate.shapeAppearance!=null) && (!roundRectDelegate.maskBounds.isEmpty())) {
                    RectF rectF = roundRectDelegate.maskBounds;
                    // Bounds are cast to int, dropping fractions: a left of 10.7 becomes 10, while
                    // the corner radius stays a float.
                    outline.setRoundRect((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom, roundRectDelegate.cornerRadius);
                }
                break;
            }
            default: {
                ShapeDelegate pathDelegate = (PathShapeDelegate)this.target;
                if (!pathDelegate.shapePath.isEmpty())
                    outline.setPath(pathDelegate.shapePath);
            }
        }
    }
}
