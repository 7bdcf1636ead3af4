// Stand-in for Google Play services ObjectWrapper and IObjectWrapper.Stub: a local binder that carries an object.
package wrappers;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * fromBinder gives the local wrapper in-process, otherwise a bare one exposing only the binder.
 */
public class ObjectWrapperBinder extends Binder implements ObjectWrapper {
    static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";
    public final Object value;

    public ObjectWrapperBinder(Object value) {
        this.value = value;
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public static ObjectWrapper fromBinder(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof ObjectWrapper ? (ObjectWrapper) local : () -> binder;
    }
}
