/*
 * Confirms a finished token transfer and offers two ways onward. The record built by
 * SendTokenActivity arrives as an Intent extra. If it is present, its receiver mobile and amount
 * fill the description and a RefreshMainDataEvent is posted so subscribers can reload. If it is
 * absent, the user is sent to MainActivity instead. The two buttons open the transfer list or the
 * main screen.
 */
package cn.norrezo.view.business.token.send;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.norrezo.R;
import cn.norrezo.base.SecondaryActivity;
import cn.norrezo.entity.TransactionTokenEntity;
import cn.norrezo.event.RefreshMainDataEvent;
import cn.norrezo.utils.ToastUtil;
import cn.norrezo.view.business.main.MainActivity;
import cn.norrezo.view.business.token.list.TokenListActivity;

import org.greenrobot.eventbus.EventBus;

public class SendTokenSuccessActivity extends SecondaryActivity implements View.OnClickListener {

    private TextView tvDesc;
    private TextView tvTokenList;
    private Button btToMain;

    private TransactionTokenEntity transactionTokenEntity;

    public static void startThisActivity(Context context, TransactionTokenEntity transactionTokenEntity) {
        Intent intent = new Intent(context, SendTokenSuccessActivity.class);
        intent.putExtra("transactionTokenEntity", transactionTokenEntity);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleView("支出精华液");
        setContentView(R.layout.activity_send_token_success);
        assignViews();
        // Views are bound before this check so initData can write into them once the record is
        // known to be present.
        transactionTokenEntity = (TransactionTokenEntity) getIntent().getSerializableExtra("transactionTokenEntity");
        if (transactionTokenEntity == null) {
            ToastUtil.showShort("数据异常");
            MainActivity.startThisActivity(this);
            // Returning here skips both the description and the refresh event when the record is
            // missing.
            return;
        }
        initData();

        // This is posted each time onCreate runs with a record, which is after the transfer has
        // already succeeded.
        EventBus.getDefault().post(new RefreshMainDataEvent());
    }

    private void initData() {
        // For example, receiver mobile M and amount 10 give the text 向M支出精华液10, meaning 10 was
        // sent to M.
        tvDesc.setText("向" + transactionTokenEntity.getReceiverMobile() + "支出精华液" +transactionTokenEntity.getTransferToken());
    }

    private void assignViews() {
        tvDesc = findViewById(R.id.tvDesc);
        tvTokenList = findViewById(R.id.tvTokenList);
        btToMain = findViewById(R.id.btToMain);

        tvTokenList.setOnClickListener(this);
        btToMain.setOnClickListener(this);
    }


    @Override
    protected void onRetryClick() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvTokenList:
                 TokenListActivity.startThisActivity(this);
                 // This screen closes after opening the list, while the main-screen button below
                 // leaves it on the back stack.
                 finish();
                break;

            case R.id.btToMain:
                     MainActivity.startThisActivity(this);
                break;
        }
    }
}
