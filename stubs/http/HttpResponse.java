// Stand-in for OkHttp Response: a received response.
package http;

public class HttpResponse {
}
