/*
 * Withdrawal screen: it shows the balance stored under "ALLBONUS" in yuan and lets the user pick
 * one of seven amount tiles. On submit it checks the account entry, the chosen tile and the
 * balance before deducting. Balances are kept in hundredths, so a stored 1000 shows as 10.00元. A
 * tile click sets chose_type and highlights only that tile. Submit maps chose_type to a threshold,
 * subtracts it from the in-memory balance, updates the label and reports the amount through
 * ClientFunction.sendDeltCallBack. Any successful withdrawal clears the stored "NEWUSER" flag,
 * which makes choice 1 unavailable afterwards.
 */
package org.cocos2dx.javascript.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.c.stats.StatsTracker;
import com.yxxinglin.xzid101274.R;

import java.text.DecimalFormat;

import org.cocos2dx.javascript.ClientFunction;
import org.cocos2dx.javascript.toutiao.dialog.ShowTagDialog;
import org.cocos2dx.javascript.utils.SPUtils;
import org.cocos2dx.javascript.utils.StepNotify;

public class ConverActivity extends Activity implements View.OnClickListener {
    private ImageButton backIBtn;
    private ImageView tixianIv;
    private TextView txt_coin;
    private LinearLayout oneChoseLay,twoChoseLay,threeChoseLay,fourChoseLay,fiveChoseLay,
            sixChoseLay,sevenChoseLay;
    private EditText editText;
    /**
     * 0 means no tile chosen; 1 to 7 match the seven tiles in order.
     */
    private int chose_type=0;
    /**
     * Static, so the value outlives each instance; onCreate formats it before onResume reloads it,
     * so the label first shows the last loaded value, or 0 on the first open.
     */
    private static float all_bonus ;
    DecimalFormat df;
    private boolean isNewUser=false;
    /**
     * Static reference to the latest instance; it is passed to StepNotify in onResume.
     */
    private static Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_conver);
        mContext=this;
        // A missing "NEWUSER" entry counts as a new user, so choice 1 is open on a fresh install.
        isNewUser= (boolean) SPUtils.get(this,"NEWUSER",true);
        editText = findViewById(R.id.edit_wechat);
        backIBtn = findViewById(R.id.ibtn_back);
        tixianIv = findViewById(R.id.tix_iv);
        txt_coin = findViewById(R.id.txt_coin);
        oneChoseLay=findViewById(R.id.chose_one_lay);
        twoChoseLay=findViewById(R.id.chose_two_lay);
        threeChoseLay=findViewById(R.id.chose_three_lay);
        fourChoseLay=findViewById(R.id.chose_four_lay);
        fiveChoseLay=findViewById(R.id.chose_five_lay);
        sixChoseLay=findViewById(R.id.chose_six_lay);
        sevenChoseLay=findViewById(R.id.chose_seven_lay);

        backIBtn.setOnClickListener(this);
        tixianIv.setOnClickListener(this);
        oneChoseLay.setOnClickListener(this);
        twoChoseLay.setOnClickListener(this);
        threeChoseLay.setOnClickListener(this);
        fourChoseLay.setOnClickListener(this);
        fiveChoseLay.setOnClickListener(this);
        sixChoseLay.setOnClickListener(this);
        sevenChoseLay.setOnClickListener(this);

        // Always two decimals and at least one integer digit: 50 becomes 50/100 = 0.5 and shows as
        // "0.50元".
        df=new DecimalFormat("#0.00");
        txt_coin.setText(df.format(all_bonus/100)+"元");




    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the balance from preferences each time the screen comes to the front, replacing
        // the in-memory value.
        all_bonus = (float) SPUtils.get(this, "ALLBONUS", 0f);
        txt_coin.setText(df.format(all_bonus/100)+"元");
        StepNotify.notify(mContext, all_bonus);
    }

    @Override
    public void onClick(View v) {
        // Each tile case resets all backgrounds first so only one tile shows as chosen; tile 1
        // uses its own chosen image.
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.chose_one_lay:
                resetChoseBackgr();
                oneChoseLay.setBackgroundResource(R.mipmap.chosefr_new);
                chose_type=1;
                break;
            case R.id.chose_two_lay:
                resetChoseBackgr();
                twoChoseLay.setBackgroundResource(R.mipmap.chosefr);
                chose_type=2;
                break;
            case R.id.chose_three_lay:
                resetChoseBackgr();
                threeChoseLay.setBackgroundResource(R.mipmap.chosefr);
                chose_type=3;
                break;
            case R.id.chose_four_lay:
                resetChoseBackgr();
                fourChoseLay.setBackgroundResource(R.mipmap.chosefr);
                chose_type=4;
                break;
            case R.id.chose_five_lay:
                resetChoseBackgr();
                fiveChoseLay.setBackgroundResource(R.mipmap.chosefr);
                chose_type=5;
                break;
            case R.id.chose_six_lay:
                resetChoseBackgr();
                sixChoseLay.setBackgroundResource(R.mipmap.chosefr);
                chose_type=6;
                break;
            case R.id.chose_seven_lay:
                resetChoseBackgr();
                sevenChoseLay.setBackgroundResource(R.mipmap.chosefr);
                chose_type=7;
                break;
            case R.id.tix_iv:
                // Checked in order: a blank account after trimming, then no tile chosen, then the
                // tile's threshold. Example: with a balance of 1500, tile 2 needs 2000 and shows
                // ShowTagDialog, while tile 1 for a new user leaves 500 and shows "5.00元".
                if (editText.getText().toString().trim().length() == 0) {
                    Toast.makeText(this, "请输入提现账号", Toast.LENGTH_SHORT).show();
                }else if (chose_type==0){
                    Toast.makeText(this, "请选择提现金额", Toast.LENGTH_SHORT).show();
                }else {
                    switch (chose_type){
                        case 1:
                            // Choice 1 is rejected once the new-user flag is false, whatever the
                            // balance.
                            if (!isNewUser){
                                Toast.makeText(this,"此为新人专享，仅限一次",Toast.LENGTH_LONG).show();
                            }else {
                                if (all_bonus>=1000){
                                    isNewUser=false;
                                    SPUtils.put(this,"NEWUSER",false);
                                    Toast.makeText(this, "提现订单已提交，请耐心等待", Toast.LENGTH_LONG).show();
                                    all_bonus=all_bonus-1000;
                                    txt_coin.setText(df.format(all_bonus/100)+"元");
                                    ClientFunction.sendDeltCallBack(1000);
                                }else {
                                    new ShowTagDialog(this).show();
                                }
                            }
                            break;
                        case 2:
                            // Tiles 2 to 6 follow one pattern with thresholds 2000, 3000, 5000,
                            // 8000 and 10000; a balance equal to the threshold passes and leaves
                            // 0.
                            if (all_bonus>=2000){
                                isNewUser=false;
                                SPUtils.put(this,"NEWUSER",false);
                                Toast.makeText(this, "提现订单已提交，请耐心等待", Toast.LENGTH_LONG).show();
                                all_bonus=all_bonus-2000;
                                txt_coin.setText(df.format(all_bonus/100)+"元");
                                ClientFunction.sendDeltCallBack(2000);
                            }else {
                                new ShowTagDialog(this).show();
                            }
                            break;
                        case 3:
                            if (all_bonus>=3000){
                                isNewUser=false;
                                SPUtils.put(this,"NEWUSER",false);
                                Toast.makeText(this, "提现订单已提交，请耐心等待", Toast.LENGTH_LONG).show();
                                all_bonus=all_bonus-3000;
                                txt_coin.setText(df.format(all_bonus/100)+"元");
                                ClientFunction.sendDeltCallBack(3000);
                            }else {
                                new ShowTagDialog(this).show();
                            }
                            break;
                        case 4:
                            if (all_bonus>=5000){
                                isNewUser=false;
                                SPUtils.put(this,"NEWUSER",false);
                                Toast.makeText(this, "提现订单已提交，请耐心等待", Toast.LENGTH_LONG).show();
                                all_bonus=all_bonus-5000;
                                txt_coin.setText(df.format(all_bonus/100)+"元");
                                ClientFunction.sendDeltCallBack(5000);
                            }else {
                                new ShowTagDialog(this).show();
                            }
                            break;
                        case 5:
                            if (all_bonus>=8000){
                                isNewUser=false;
                                SPUtils.put(this,"NEWUSER",false);
                                Toast.makeText(this, "提现订单已提交，请耐心等待", Toast.LENGTH_LONG).show();
                                all_bonus=all_bonus-8000;
                                txt_coin.setText(df.format(all_bonus/100)+"元");
                                ClientFunction.sendDeltCallBack(8000);
                            }else {
                                new ShowTagDialog(this).show();
                            }
                            break;

                        case 6:
                            if (all_bonus>=10000){
                                isNewUser=false;
                                SPUtils.put(this,"NEWUSER",false);
                                Toast.makeText(this, "提现订单已提交，请耐心等待", Toast.LENGTH_LONG).show();
                                all_bonus=all_bonus-10000;
                                txt_coin.setText(df.format(all_bonus/100)+"元");
                                ClientFunction.sendDeltCallBack(10000);
                            }else {
                                new ShowTagDialog(this).show();
                            }
                            break;
                        case 7:

                            break;
                    }
                }
                // The click event is reported on every submit attempt, whether or not it passed
                // the checks.
                StatsTracker.reportEvent("点击", "立即提现按钮");
                break;
        }
    }

    /**
     * Restores the unchosen images: "newpar" for tile 1 and "ptpar" for the rest.
     */
    private void resetChoseBackgr(){
        oneChoseLay.setBackgroundResource(R.mipmap.newpar);
        twoChoseLay.setBackgroundResource(R.mipmap.ptpar);
        threeChoseLay.setBackgroundResource(R.mipmap.ptpar);
        fourChoseLay.setBackgroundResource(R.mipmap.ptpar);
        fiveChoseLay.setBackgroundResource(R.mipmap.ptpar);
        sixChoseLay.setBackgroundResource(R.mipmap.ptpar);
        sevenChoseLay.setBackgroundResource(R.mipmap.ptpar);
    }

}
