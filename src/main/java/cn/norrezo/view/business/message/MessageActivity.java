/*
 * Sets only a title on top of SecondaryActivity and loads nothing. startThisActivity launches it
 * from any Context.
 */
package cn.norrezo.view.business.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.norrezo.base.SecondaryActivity;

/**
 * Messages; the first commit gives no content, so only its title.
 */
public class MessageActivity extends SecondaryActivity {

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, MessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleView("消息");
    }

    /**
     * Nothing is loaded here, so a retry has nothing to repeat.
     */
    @Override
    protected void onRetryClick() {
    }
}
