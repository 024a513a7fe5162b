/*
 * Shows messages through one shared Toast. Text, string resources and error codes all end in
 * showToast(String, int), which moves to the main thread when needed, cancels the toast on screen
 * and shows the new one. The integer overloads tell resource ids from error codes by size, and the
 * error helpers show nothing on success. Many methods are plain aliases of these.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.data.ErrorMessage;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.ble.FailType;

/**
 * 全局唯一的Toast：新消息替换正在显示的消息；可在任意线程调用。
 * int参数大于{@link #MAX_ERROR_CODE}时是字符串资源id，否则是服务器/本地返回的错误码。
 */
public class ToastUtil {

    /**
     * 错误码都小于这个值，资源id(0x7f......)都大于它
     */
    private static final int MAX_ERROR_CODE = 0xFFFF;

    /**
     * Only touched on the main thread, because calls from other threads are posted first; it keeps
     * the toast to cancel when the next message arrives.
     */
    private static Toast toast;
    /**
     * Bound to the main looper, so posted messages run where toasts are created.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static Context getContext() {
        return ViHomeApplication.getContext();
    }

    public static void showToast(final String content, final int duration) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Posting re-enters this same method on the main thread, where the empty check runs again
        // and this branch is skipped.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(content, duration);
                }
            });
            return;
        }
        // An exception while creating or showing the toast is printed and dropped, so it does not
        // reach the caller.
        try {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(getContext(), content, duration);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToast(String content) {
        showToast(content, Toast.LENGTH_SHORT);
    }

    /**
     * @param resIdOrErrorCode 字符串资源id，或错误码
     */
    public static void showToast(int resIdOrErrorCode, int duration) {
        // A generated resource id in the 0x7f range is above 0xFFFF and is looked up as a string,
        // while 100 is taken as an error code. Any value at or below 0xFFFF takes the error path.
        if (resIdOrErrorCode > MAX_ERROR_CODE) {
            showToast(getContext().getString(resIdOrErrorCode), duration);
        } else {
            showToast(ErrorMessage.getError(getContext(), resIdOrErrorCode), duration);
        }
    }

    public static void showToast(int resIdOrErrorCode) {
        showToast(resIdOrErrorCode, Toast.LENGTH_SHORT);
    }

    /**
     * @param seconds 显示的秒数，3秒及以上为长提示
     * @param flag    预留，目前只有0
     */
    public static void showToast(int resIdOrErrorCode, int seconds, int flag) {
        // Only seconds choose the length: 3 or more gives LENGTH_LONG and 2 gives LENGTH_SHORT.
        // flag is not read.
        showToast(resIdOrErrorCode, seconds >= 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    /**
     * 显示事件的结果；成功时不提示
     */
    public static void showToast(BaseEvent event) {
        if (event != null) {
            // A successful result shows nothing, because toastError skips ErrorCode.SUCCESS.
            toastError(event.getResult());
        }
    }

    /**
     * show through showText only forward to the one-argument showToast overloads, so the int
     * versions follow the resource-id or error-code rule.
     */
    public static void show(String content) {
        showToast(content);
    }

    public static void show(int resId) {
        showToast(resId);
    }

    public static void showResId(int resId) {
        showToast(resId);
    }

    public static void showToastRes(int resId) {
        showToast(resId);
    }

    public static void toast(int resId) {
        showToast(resId);
    }

    public static void showText(String text) {
        showToast(text);
    }

    /**
     * 错误码的提示；成功(0)时不提示
     */
    public static void toastError(int errorCode) {
        if (errorCode != ErrorCode.SUCCESS) {
            showToast(ErrorMessage.getError(getContext(), errorCode));
        }
    }

    public static void toastError(FailType failType, int errorCode) {
        if (errorCode != ErrorCode.SUCCESS) {
            showToast(ErrorMessage.getError(getContext(), failType, errorCode));
        }
    }

    /**
     * 通用错误码时提示
     *
     * @return 是否已提示
     */
    public static boolean toastCommonError(int errorCode) {
        // Only common errors are shown. When this returns false, the caller knows nothing was
        // shown and can show its own message.
        if (ErrorCode.isCommonError(errorCode)) {
            showToast(ErrorMessage.getError(getContext(), errorCode));
            return true;
        }
        return false;
    }

    /**
     * showError through showFailToast only forward to toastError or showToast(BaseEvent), so each
     * of them shows nothing on success.
     */
    public static void showError(int errorCode) {
        toastError(errorCode);
    }

    public static void showErrorCode(int errorCode) {
        toastError(errorCode);
    }

    public static void showErrorCodeToast(int errorCode) {
        toastError(errorCode);
    }

    public static void showErrorToast(int errorCode) {
        toastError(errorCode);
    }

    public static void showResultToast(int errorCode) {
        toastError(errorCode);
    }

    public static void showResultToast(BaseEvent event) {
        showToast(event);
    }

    public static void showEventResult(BaseEvent event) {
        showToast(event);
    }

    public static void showFailure(FailType failType, int errorCode) {
        toastError(failType, errorCode);
    }

    public static void showFailToast(FailType failType, int errorCode) {
        toastError(failType, errorCode);
    }

    /**
     * 同{@link #showToast(int, int, int)}，显示文字
     */
    public static void showToast(String content, int seconds, int flag) {
        showToast(content, seconds >= 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
}
