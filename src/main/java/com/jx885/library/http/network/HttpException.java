/*
 * A checked exception for the HTTP network layer; its four constructors only pass a message, a
 * cause, both or neither on to Exception.
 */
package com.jx885.library.http.network;

public class HttpException extends Exception {

    public HttpException() {
        super();
    }

    public HttpException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable throwable) {
        super(throwable);
    }
}
