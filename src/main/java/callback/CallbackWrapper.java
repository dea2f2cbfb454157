/*
 * Adapts a Retrofit Callback to RequestCallback, so every request reports through one sequence:
 * onStart and onLoading(true) posted from the constructor, then onSuccess or onError, then
 * onLoading(false) and onFinish. onResponse classifies by the body and its envelope code,
 * onFailure by cancel state and throwable type. Both paths end in finish, except a cancel, which
 * ends onFinish(true).
 */
package callback;

import android.os.Handler;
import android.os.Looper;

import com.midero.libcommon.http.bean.base.BaseResponseBean;
import com.midero.libcommon.http.exceptions.ExceptionPayed;
import com.midero.libcommon.http.exceptions.NoNetworkException;
import com.midero.libcommon.http.exceptions.TipException;
import com.midero.libcommon.http.exceptions.TokenInvalidException;

import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns Retrofit's answer into RequestCallback calls. The body's code decides: 200 is success,
 * CODE_TOKEN_INVALID and CODE_PAYED have their own exceptions, any other code is a TipException
 * carrying the server's msg.
 */
public class CallbackWrapper<T extends BaseResponseBean> implements Callback<T> {

    public static final int CODE_SUCCESS = 200;
    /** The stored token is no longer valid. */
    public static final int CODE_TOKEN_INVALID = 401;
    /** The post was already paid for. */
    public static final int CODE_PAYED = 409;

    /**
     * The screen's callback; every result of this call goes to it.
     */
    private final RequestCallback<T> callback;

    /**
     * onStart is posted, not run here, so it comes after ApiClient has returned the Call to the
     * caller and before the result (which Retrofit also posts to the main thread).
     */
    public CallbackWrapper(RequestCallback<T> callback) {
        this.callback = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CallbackWrapper.this.callback.onStart();
                CallbackWrapper.this.callback.onLoading(true);
            }
        });
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        // Retrofit gives no body for a non-2xx status, so the HTTP status and message are used
        // instead; a 500 becomes a TipException with code 500.
        if (body == null) {
            finish(new TipException(response.message(), response.code()), false);
        } else if (body.getCode() == CODE_SUCCESS) {
            // onSuccess runs before finish, so onLoading(false) and onFinish always come after the
            // result.
            callback.onSuccess(body);
            finish(null, false);
        } else if (body.getCode() == CODE_TOKEN_INVALID) {
            finish(new TokenInvalidException(body.getMsg()), false);
        } else if (body.getCode() == CODE_PAYED) {
            finish(new ExceptionPayed(body.getMsg()), false);
        } else {
            finish(new TipException(body.getMsg(), body.getCode()), false);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // A cancelled call gets no onError, only the closing onLoading(false) and onFinish(true).
        if (call.isCanceled()) {
            callback.onLoading(false);
            callback.onFinish(true);
            return;
        }
        Exception e;
        // A host that can't be resolved is reported as NoNetworkException with the same message.
        if (t instanceof UnknownHostException) {
            e = new NoNetworkException(t.getMessage());
        } else if (t instanceof Exception) {
            e = (Exception) t;
        } else {
            // A Throwable that is not an Exception, such as an Error, is wrapped so that onError
            // still gets an Exception.
            e = new RuntimeException(t);
        }
        finish(e, true);
    }

    /**
     * A null e means success, so only the closing calls are made.
     */
    private void finish(Exception e, boolean networkError) {
        if (e != null) {
            callback.onError(e, networkError);
        }
        callback.onLoading(false);
        callback.onFinish(false);
    }
}
