/*
 * Drives the SDK through a fixed chain on one activity: onCreate turns the sandbox on and calls
 * initSDK, whose callback calls login only when the code is 1, and the login callback calls
 * buyGems. Each step starts from the previous step's callback, so the order init, login, pay comes
 * from that nesting. All steps share the one SDK object from defaultSDK. Any exception an SDK call
 * throws is rethrown unchecked as IllegalStateException. onResume and onStop are forwarded to the
 * SDK after the superclass call.
 */
package com.valmevex.opensdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.valmevex.opensdk.LvanGameSDK;
import com.valmevex.opensdk.iface.Listener.LvanCallbackListener;
import com.valmevex.opensdk.pay.bean.PayArgs;

/**
 * A game's part: its manifest gives the SDK's values (example/AndroidManifest.xml); it turns the
 * sandbox on, inits the SDK, logs in once init succeeds, passes onResume/onStop on and pays for an
 * item once logged in. It prints what the SDK reports back.
 */
public class ExampleGameActivity extends Activity {
    private final LvanGameSDK sdk = LvanGameSDK.defaultSDK();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdk.setSandboxOn(true);
        try {
            sdk.initSDK(this, new LvanCallbackListener<String>() {
                public void callback(int code, String info) {
                    System.out.println("[game] init -> " + code + " " + info);
                    if (code == 1) {
                        login();
                    }
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void login() {
        try {
            sdk.login(this, new LvanCallbackListener<String>() {
                public void callback(int code, String info) {
                    System.out.println("[game] login -> " + code + " " + info + ", uid " + sdk.getUid());
                    // Pay starts whatever login code comes back, because the code is only printed
                    // and never checked.
                    buyGems();
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void buyGems() {
        PayArgs args = new PayArgs();
        // Appending the current time in milliseconds gives each run a different customer order id.
        args.customerOrderId = "game-order-" + System.currentTimeMillis();
        args.productName = "60 宝石";
        args.productId = "gems60";
        args.body = "60 宝石";
        args.extra = "";
        args.zoneName = "s1";
        args.amount = 6.0f;
        try {
            sdk.pay(this, args, new LvanCallbackListener<PayArgs>() {
                public void callback(int code, PayArgs info) {
                    System.out.println("[game] pay -> " + code + " order " + info.lvanOrderId);
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.onStop(this);
    }
}
