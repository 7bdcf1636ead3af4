// Stand-in for OkHttp Response.Builder: a response being assembled.
package http;

public class HttpResponseBuilder {
}
