// Stand-in for the AWS Mobile Hub helper (sign-in service, not served): a local sign-in by user name.
package com.amazonaws.mobilehelper.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.amazonaws.mobilehelper.auth.IdentityManager;

/**
 * The sign-in screen: a user name and a button. It answers
 * IdentityManager.pendingSignIn; on success the listener finishes this activity, on an empty name
 * it stays open, and leaving with Back reports a cancelled sign-in.
 */
public class SignInActivity extends Activity {

    private SignInHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = IdentityManager.pendingSignIn;
        if (handler == null) {
            // Nobody is waiting for a result (the process was restarted under this screen).
            finish();
            return;
        }
        setTitle("Sign in");

        final EditText userName = new EditText(this);
        userName.setHint("User name");
        userName.setSingleLine(true);

        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler.signIn(SignInActivity.this, userName.getText().toString().trim())) {
                    IdentityManager.pendingSignIn = null;
                }
            }
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(userName);
        layout.addView(signIn);
        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
        // The caller waits behind an uncancellable progress dialog until it hears a result.
        handler.cancel(this);
        IdentityManager.pendingSignIn = null;
        super.onBackPressed();
    }
}
