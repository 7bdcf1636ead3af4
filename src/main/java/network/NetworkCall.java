/*
 * Declares the steps of one HTTP exchange: writing the request, opening a body sink, flushing and
 * finishing, reading response headers, reading the body length, opening the response source, and
 * cancelling.
 */
package network;

import http.HttpResponse;
import http.HttpResponseBuilder;

import requests.HttpRequest;

import connection.ExchangeHandle;

import io.DataSink;
import io.DataSource;

public interface NetworkCall {
    ExchangeHandle getExchange();

    void cancel();

    HttpResponseBuilder readResponseHeaders(boolean expectContinue);

    DataSink openSink(HttpRequest request, long contentLength);

    long contentLength(HttpResponse response);

    DataSource openSource(HttpResponse response);

    void flush();

    void finish();

    void writeRequest(HttpRequest request);

}
