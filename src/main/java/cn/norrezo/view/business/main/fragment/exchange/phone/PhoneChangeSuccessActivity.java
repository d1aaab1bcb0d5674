/*
 * Success screen shown after a phone-credit exchange. startThisActivity launches it from any
 * Context. onCreate sets the title, inflates the layout, wires the two buttons and posts
 * RefreshMainDataEvent. The record link opens the exchange list and closes this screen, while the
 * home button opens MainActivity without finishing this one.
 */
package cn.norrezo.view.business.main.fragment.exchange.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.norrezo.R;
import cn.norrezo.base.SecondaryActivity;
import cn.norrezo.event.RefreshMainDataEvent;
import cn.norrezo.view.business.change.list.ChangeListActivity;
import cn.norrezo.view.business.main.MainActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 话费兑换成功页面
 */

public class PhoneChangeSuccessActivity extends SecondaryActivity implements View.OnClickListener{

    private TextView tvList;
    private Button btToMain;

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, PhoneChangeSuccessActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleView("兑换成功");
        setContentView(R.layout.activity_phone_change_success);
        assignViews();
        // Posted on each creation, in addition to the post the fragment makes before launching
        // this screen.
        EventBus.getDefault().post(new RefreshMainDataEvent());
    }

    private void assignViews(){
        tvList = findViewById(R.id.tvList);
        btToMain = findViewById(R.id.btToMain);
        tvList.setOnClickListener(this);
        btToMain.setOnClickListener(this);
    }

    @Override
    protected void onRetryClick() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tvList:// 查看兑换记录
                ChangeListActivity.startThisActivity(this);
                // Finishing here means that going back from the exchange list skips this screen.
                finish();
                break;
            case R.id.btToMain:
                MainActivity.startThisActivity(this);
                break;
        }
    }
}
