/*
 * Login screen with phone and password fields, with the phone field prefilled from the last saved
 * login number. The login button hands the trimmed inputs to LoginPresenter, which validates,
 * hashes and sends them. On success the presenter calls loginSuccess here, which opens
 * MainActivity on TAB_1 and closes this screen. The activity passes itself to the presenter both
 * as the Context and as the LoginView that receives the result.
 */
package cn.norrezo.view.business.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.norrezo.R;
import cn.norrezo.base.BaseActivity;
import cn.norrezo.data.pref.PrefManager;
import cn.norrezo.view.business.main.MainActivity;
import cn.norrezo.view.custom.EditTextWithDel;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginView {

    private EditTextWithDel etPhone, etPassword;
    private TextView tvRegister, tvForgetPassword, tvUserServer, tvUserPrivate;
    private Button btLogin;
    private LoginPresenter mPresenter;

    public static void startThisActivity(Context context) {
        Intent mIntent = new Intent(context, LoginActivity.class);
        context.startActivity(mIntent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mPresenter = new LoginPresenter(this);
        assignViews();
        initData();
    }

    private void initData() {
        // An empty string is used when no number has been saved, which leaves the field blank.
        etPhone.setText(PrefManager.getPrefString("pref_key_last_login_number", ""));
    }

    private void assignViews() {
        etPhone = findViewById(R.id.etPhone);
        etPassword = findViewById(R.id.etPassword);
        tvRegister = findViewById(R.id.tvRegister);
        tvForgetPassword = findViewById(R.id.tvForgetPassword);
        btLogin = findViewById(R.id.btLogin);
        tvUserServer = findViewById(R.id.tvUserServer);
        tvUserPrivate = findViewById(R.id.tvUserPrivate);
        // Only these two links are drawn underlined.
        tvRegister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvForgetPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvRegister.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        btLogin.setOnClickListener(this);
        tvUserServer.setOnClickListener(this);
        tvUserPrivate.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btLogin :
                // Validation happens in the presenter, so an empty or malformed phone stops there
                // with a toast and no request is sent.
                mPresenter.login(getPhoneText(), getPasswordText(), this);
                break;
        }
    }

    public String getPhoneText() { return etPhone.getText().toString().trim(); }

    public String getPasswordText() { return etPassword.getText().toString().trim(); }

    @Override public void loginSuccess() {
        MainActivity.startThisActivity(this, MainActivity.TAB_1);
        // Finishing removes the login screen, so Back from MainActivity does not return here.
        finish();
    }
}
