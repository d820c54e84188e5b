/*
 * Turns request callbacks for DingMeActivity into handler messages, so DingMeHandler applies them
 * on its thread. Request 988 maps to 989 on success and 990 on failure. Request 991 clears
 * isLoading and maps to 992 or 993. Other request codes are ignored.
 */
package com.drararel.www.activity;

import com.drararel.www.callback.CallbackListener;

class DingMeCallbackListener implements CallbackListener {
    final DingMeActivity activity;

    DingMeCallbackListener(DingMeActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override
    public void onCallbackFailed(int requestCode) {
        if (requestCode == 988) {
            this.activity.handler.sendEmptyMessage(990);
        } else if (requestCode == 991) {
            // isLoading is cleared before posting, so a new load-more may start before this result
            // is handled.
            this.activity.isLoading = false;
            this.activity.handler.sendEmptyMessage(993);
        }
    }

    @Override
    public void onCallbackSuccessed(int requestCode, String result) {
        if (requestCode == 988) {
            // 发送消息
            this.activity.handler.sendMessage(this.activity.handler.obtainMessage(989, result));
        } else if (requestCode == 991) {
            this.activity.isLoading = false;
            // 发送消息
            this.activity.handler.sendMessage(this.activity.handler.obtainMessage(992, result));
        }
    }
}
