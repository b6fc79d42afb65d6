/*
 * Serves as the retry screen shown when there is no network connection. Tapping the retry text
 * checks connectivity again; if it is back, the screen opens the main activity, and if not, it
 * shows a no-network toast and stays.
 */
package com.online.market.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.online.market.R;
import com.online.market.common.base.BaseActivity;
import com.online.market.util.ToastUtils;
import com.online.market.util.UtilCommon;

public class AtyNetWork extends BaseActivity {

    private TextView net_again;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_network);
        net_again = (TextView) findViewById(R.id.net_again);
        net_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(UtilCommon.isNetworkAvailable(AtyNetWork.this)){
                    openActivity(AtyMain.class);
                    // Finishing after opening the main activity keeps this screen off the back
                    // stack, so Back does not return to it.
                    finish();
                }else {
                    ToastUtils.showMessage(AtyNetWork.this,R.string.home_no_net);
                }
            }
        });
    }
}
