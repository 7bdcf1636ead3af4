// Stand-in for OkHttp RealConnection: the connection an exchange runs on.
package connection;

public class ExchangeHandle {
}
