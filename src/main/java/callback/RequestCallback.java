/*
 * Abstract listener for one request's life; subclasses must handle start, success and error, while
 * onFinish and onLoading do nothing unless overridden.
 */
package callback;

/**
 * What a screen hears about one request. CallbackWrapper calls onStart first, then either
 * onSuccess or onError, then onFinish; a cancelled call skips both onSuccess and onError.
 */
public abstract class RequestCallback<T> {

    public abstract void onStart();

    /**
     * Called only for an envelope code of 200, always with a non-null body.
     */
    public abstract void onSuccess(T response);

    /**
     * @param networkError true when no answer came back (the request failed on the way), false
     *                     when the server answered with an error
     */
    public abstract void onError(Exception e, boolean networkError);

    /**
     * Always the last call, after success, error or cancel.
     */
    public void onFinish(boolean isCanceled) {
    }

    /**
     * true right after onStart, false right before onFinish.
     */
    public void onLoading(boolean isLoading) {
    }
}
