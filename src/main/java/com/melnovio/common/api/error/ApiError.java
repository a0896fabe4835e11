/*
 * Wraps the Throwable of a failed request and chooses the text that the user sees.
 */
package com.melnovio.common.api.error;

import com.fob.core.util.ResUtils;
import com.melnovio.common.R;

import rxhttp.wrapper.exception.ParseException;

/**
 * A failed request: getMessage() is the cause's own text, getErrorMsg() the text for the user,
 * which is the server's message when the server refused.
 */
public class ApiError {
    private final Throwable throwable;

    public ApiError(Throwable throwable) {
        this.throwable = throwable;
    }

    public String getMessage() {
        return throwable.getMessage();
    }

    public String getErrorMsg() {
        // RxHttp's ParseException carries the server's message. Any other failure shows the app's
        // network_error string.
        return throwable instanceof ParseException ? throwable.getMessage() : ResUtils.getString(R.string.network_error);
    }
}
