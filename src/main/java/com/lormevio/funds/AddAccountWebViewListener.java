package com.lormevio.funds;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles what the add-account page sends through jsobj.notify (names in
 * OnInvokeWebViewScriptNotifyListener).
 */
class AddAccountWebViewListener implements com.lormevio.ui.WebView.OnInvokeWebViewScriptNotifyListener {
    final GjjAddAccountActivity activity;

    AddAccountWebViewListener(GjjAddAccountActivity gjjAddAccountActivity) {
        this.activity = gjjAddAccountActivity;
    }

    @Override
    public void onScriptNotify(String name, String json) {
        JSONObject data;
        try {
            data = new JSONObject(json);
        } catch (JSONException e) {
            data = new JSONObject();
        }
        if ("captcha".equals(name)) {
            activity.captchaUrl = data.optString("url");
            activity.captchaImage.setOnClickListener(new CaptchaReloadClickListener(activity, new StringBuilder(activity.captchaUrl)));
            activity.handler.post(new CaptchaRefreshRunnable(activity));
            activity.setLoadState(GjjAddAccountActivity.LoadState.DONE, null);
        } else if ("getGjjData".equals(name)) {
            // The page logged in with the data: ask it for the details, which go with the binding, as does the id of
            // the captcha that the page showed.
            activity.captchaId = data.optString("cid");
            activity.handler.post(new LoadGjjDetailsRunnable(activity));
        } else if ("getGjjDetails".equals(name)) {
            activity.gjjDetails = json;
            activity.postLoginRequest(activity.buildLoginParams(activity.selectedField));
        } else if ("error".equals(name)) {
            if (GjjAddAccountActivity.LoadState.ING.equals(activity.loginState)) {
                activity.setLoadState(GjjAddAccountActivity.LoadState.ERROR, data.optString("msg"));
            } else {
                activity.showToast(data.optString("msg"));
            }
            if (GjjAddAccountActivity.LoadState.ING.equals(activity.loadState)) {
                activity.handler.post(new MarkErrorRunnable(activity));
            }
        }
    }
}
