// Stand-in for Google Play services RuntimeRemoteException: a failed remote call as an unchecked exception.
package errors;

import android.os.RemoteException;

public class RemoteCallException extends RuntimeException {
    public RemoteCallException(RemoteException cause) {
        super(cause);
    }
}
