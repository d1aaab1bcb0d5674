/*
 * Shows one button that opens ScanTokenAddressActivity, with this screen left open beneath it.
 * Nothing is loaded, so retry does nothing.
 */
package cn.norrezo.view.business.token.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.norrezo.R;
import cn.norrezo.base.SecondaryActivity;
import cn.norrezo.view.business.token.send.ScanTokenAddressActivity;

/**
 * 精华液钱包: the entry of sending tokens.
 */
public class TokenWalletActivity extends SecondaryActivity implements View.OnClickListener {

    private Button btSendToken;

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, TokenWalletActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleView("精华液钱包");
        setContentView(R.layout.activity_token_wallet);
        assignViews();
    }

    /**
     * Runs after setContentView so the button exists.
     */
    private void assignViews() {
        btSendToken = findViewById(R.id.btSendToken);
        btSendToken.setOnClickListener(this);
    }

    @Override
    protected void onRetryClick() {
    }

    @Override
    public void onClick(View v) {
        // Only the send button is registered with this listener, but the id is still checked so
        // other views are ignored.
        if (v.getId() == R.id.btSendToken) {
            ScanTokenAddressActivity.startThisActivity(this);
        }
    }
}
