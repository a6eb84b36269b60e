package com.lormevio.funds;

import com.lormevio.model.LoginConfig;
import com.lormevio.ui.WebView.OnInvokeWebViewScriptNotifyListener;

class FundMainWebListener implements OnInvokeWebViewScriptNotifyListener {
    final FundMainActivity activity;
    final LoginConfig.LoginConfigResult captchaInfo;

    FundMainWebListener(FundMainActivity activity, LoginConfig.LoginConfigResult captchaInfo){
        this.activity = activity;
        this.captchaInfo = captchaInfo;
    }

}
