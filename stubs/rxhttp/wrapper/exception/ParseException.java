// Stand-in for the rxhttp library: the server answered with an error code.
package rxhttp.wrapper.exception;

import java.io.IOException;

public class ParseException extends IOException {
    /**
     * rxhttp's own error code is a String.
     */
    public final int code;

    public ParseException(int code, String message) {
        super(message);
        this.code = code;
    }
}
