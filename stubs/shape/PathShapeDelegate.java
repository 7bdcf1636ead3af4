// Stand-in for Material's ShapeableDelegateV33: clips a shaped view to its path.
package shape;

public class PathShapeDelegate extends ShapeDelegate {
}
