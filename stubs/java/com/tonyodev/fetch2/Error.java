package com.tonyodev.fetch2;

/**
 * Part of the working replacement of the Fetch 3.x download library, written for this project. As in the library,
 * an error constant carries the cause and the server's answer of the failure it was last reported for.
 */
public enum Error {
    UNKNOWN,
    UNKNOWN_HOST,
    CONNECTION_TIMED_OUT,
    HTTP_NOT_FOUND,
    REQUEST_NOT_SUCCESSFUL,
    FILE_NOT_CREATED,
    REQUEST_WITH_ID_ALREADY_EXIST;

    private Throwable throwable;
    private String httpResponse;

    Error with(Throwable throwable, String httpResponse) {
        this.throwable = throwable;
        this.httpResponse = httpResponse;
        return this;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    /**
     * The server's status line ("404 Not Found") when the server answered, else null.
     */
    public String getHttpResponse() {
        return httpResponse;
    }
}
