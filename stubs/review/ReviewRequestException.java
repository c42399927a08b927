// Stand-in for Play Core's ReviewException: a failed review request with its error code.
package review;

public class ReviewRequestException extends Exception {
    private final int errorCode;

    public ReviewRequestException(int errorCode) {
        super("Review Error(" + errorCode + ")");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
