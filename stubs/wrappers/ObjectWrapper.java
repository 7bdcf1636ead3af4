// Stand-in for Google Play services IObjectWrapper: an object handed across a binder.
package wrappers;

import android.os.IInterface;

public interface ObjectWrapper extends IInterface {
}
