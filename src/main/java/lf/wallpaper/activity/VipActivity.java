/*
 * Shows the user's points and whether they are enough to become a member, and keeps that display
 * current. onCreate reads the points from the WanpuAdManager singleton, fills the message and
 * button labels, and registers this activity as its points listener. onDestroy clears that
 * registration. Each later onResume asks the manager to refresh the points. onPonitChange redraws
 * the message, restores the refresh button label and, once after exchangeSucceeded is raised,
 * shows a completion toast. 12 points is the membership threshold.
 */
package lf.wallpaper.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.ad.wrapper.PointsListener;
import com.fentalix.ad.wrapper.TrafficExchangeListener;
import com.fentalix.ad.wrapper.wanpu.WanpuAdManager;
import com.tendcloud.tenddata.TCAgent;

import app.wallpaper.ResIds;

public class VipActivity extends Activity 
implements TrafficExchangeListener, PointsListener{

	private TextView pointText;
	private Button superUserButton;
	private boolean firstResume = true;
	boolean exchangeSucceeded = false;
	Button refreshPointButton;
	String refreshPointLabel;
	private SpannableString pointMessage;
	
	/**
	 * Raises exchangeSucceeded on the given activity, so the next onPonitChange shows its toast
	 * once and then lowers the flag.
	 */
	static void markExchangeSucceeded(VipActivity activity, boolean succeeded){
		activity.exchangeSucceeded = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResIds.getLayout(this, "activity_vip"));
		//设定广告提示信息回调
		WanpuAdManager.getInstance(this).setPointsListener(this);
		//积分信息
		pointText = (TextView) findViewById(ResIds.getId(this, "vip_become_to_super_text"));
		// The resource text's "@" is replaced by the current point count, so with 5 points "@"
		// becomes "5".
		String s = getResources().getString(ResIds.getString(this, "vip_user_message")).replace("@", WanpuAdManager.getInstance(this).getPoints()+"");
		pointMessage = new SpannableString(s);
		// Colours the number red. The span starts right after the 7-character phrase 您当前的积分为 and
		// ends at ,只需集齐, so the resource text must contain both phrases; otherwise indexOf returns
		// -1 and the range is invalid.
		pointMessage.setSpan(new ForegroundColorSpan(Color.RED),
			s.indexOf("您当前的积分为") + 7, s.indexOf(",只需集齐"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		pointText.setText(pointMessage);
		//免费积分按钮
		superUserButton = (Button) findViewById(ResIds.getId(this, "vip_goto_super_user"));
		// Below 12 points the button offers free points; at 12 or more it offers membership.
		if(WanpuAdManager.getInstance(this).getPoints()<12){
			superUserButton.setText(getResources().getString(ResIds.getString(this, "vip_btn_free_acquire")));
		}
		else{
			superUserButton.setText(getResources().getString(ResIds.getString(this, "vip_btn_to_member")));
		}
		// Kept so onPonitChange can put this label back on the refresh button.
		refreshPointLabel = getResources().getString(ResIds.getString(VipActivity.this, "vip_btn_refresh_point"));
		superUserButton.setOnClickListener(new VipAdClickListener(this));
		
		//返回页面
		ImageView vipClose = (ImageView) findViewById(ResIds.getId(this, "vip_button_back_screen"));
		vipClose.setOnClickListener(new VipCloseClickListener(this));
		
		refreshPointButton = (Button)findViewById(ResIds.getId(this, "vip_refresh_point"));
		refreshPointButton.setOnClickListener(new VipRefreshClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the listener set in onCreate, so point callbacks no longer reach this finished
		// activity.
		WanpuAdManager.getInstance(this).setPointsListener(null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(VipActivity.this);
	}

	@Override
	public void onTrafficExchangeCancel() {
	}

	@Override
	public void onTrafficExchangeOver(String message, int amount) {
		String showMessage = getResources().getString(ResIds.getString(this, "toast_vip_come_true"));
		Toast.makeText(this, showMessage, Toast.LENGTH_LONG).show();
		finish();
	}

	@Override
	public void onPonitChange() {
		if(exchangeSucceeded){
			String message = getResources().getString(ResIds.getString(this, "toast_vip_refresh_point_over"));
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			exchangeSucceeded = false;
		}
		refreshPointButton.setText(refreshPointLabel);
		//更新积分
		String s = getResources().getString(ResIds.getString(this, "vip_user_message")).replace("@", WanpuAdManager.getInstance(this).getPoints()+"");
		pointMessage = new SpannableString(s);
		pointMessage.setSpan(new ForegroundColorSpan(Color.RED),
			s.indexOf("您当前的积分为") + 7, s.indexOf(",只需集齐"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		pointText.setText(pointMessage);
		//切换按钮
		if(WanpuAdManager.getInstance(this).getPoints()>=12){
			superUserButton.setText(getResources().getString(ResIds.getString(this, "vip_btn_to_member")));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(VipActivity.this);
		// The first resume follows onCreate, which has just read the points, so only later
		// resumes, such as a return from another screen, ask the manager to refresh them.
		if(firstResume){
			firstResume = !firstResume;
		}
		else{
			firstResume = false;
			WanpuAdManager.getInstance(this).refreshPoints();
		}
	}
}
