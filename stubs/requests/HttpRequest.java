// Stand-in for OkHttp Request: a request to send.
package requests;

public class HttpRequest {
}
