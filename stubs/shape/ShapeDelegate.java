// Stand-in for Material's ShapeableDelegate: the clip path of a shaped view.
package shape;

import android.graphics.Path;

public abstract class ShapeDelegate {
    public final Path shapePath = new Path();
}
