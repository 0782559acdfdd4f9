// Stand-in for the app's backend: thrown by a handler to answer {code,msg} (or {status,desc} on
// the phone-login host) instead of a result.
package standin.server;

public class ApiError extends RuntimeException {
    public final int code;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
