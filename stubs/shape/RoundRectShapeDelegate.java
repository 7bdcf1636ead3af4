// Stand-in for Material's ShapeableDelegateV22: clips a shaped view to a rounded rectangle.
package shape;

import android.graphics.RectF;

public class RoundRectShapeDelegate extends ShapeDelegate {
    public Object shapeAppearance;
    public final RectF maskBounds = new RectF();
    public float cornerRadius;
}
