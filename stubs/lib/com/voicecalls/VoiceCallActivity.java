// Stand-in for com.voicecalls.VoiceCallActivity, the voice-call screen of a customer-service SDK that no
// registry serves. Voice calls are a remote service not rebuilt here: the screen opens and shows which
// line (merchant code) is called for which user.
package com.voicecalls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class VoiceCallActivity extends Activity {
    private static final String EXTRA_MERCHANT_CODE = "merchantCode";
    private static final String EXTRA_USER = "user";

    public static void startVoiceCall(Context context, String merchantCode, String user) {
        Intent intent = new Intent(context, VoiceCallActivity.class);
        intent.putExtra(EXTRA_MERCHANT_CODE, merchantCode);
        intent.putExtra(EXTRA_USER, user);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(getIntent().getStringExtra(EXTRA_MERCHANT_CODE) + "\n" + getIntent().getStringExtra(EXTRA_USER));
        setContentView(view);
    }
}
