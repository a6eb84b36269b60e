/*
 * Shows the intro pages only while the preference INTRO_VERSION_01 is empty; once it holds a
 * value, the activity opens FundMainActivity at once and finishes itself.
 */
package com.lormevio.funds;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lormevio.fundgjj.R;
import com.lormevio.util.Utility;

public class IntroActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        String version = Utility.getStringPref(this, "INTRO_VERSION_01");
        if(TextUtils.isEmpty(version)){

            IntroFragment fragment = new IntroFragment();

            fragment.setBeginListener(new IntroSkipClickListener(this));

            getSupportFragmentManager().beginTransaction().add(R.id.intro_parent, fragment).commit();
        }else {

            goToMain();
        }
    }

    final void goToMain(){
        startActivity(new Intent(this, FundMainActivity.class));
        // finish takes the intro off the back stack, so back from the main screen does not return
        // here.
        finish();
    }
}
