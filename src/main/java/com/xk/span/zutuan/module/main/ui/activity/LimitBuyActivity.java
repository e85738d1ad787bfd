/*
 * Hosts a LimitBuyFragment for a chosen sale time and position, which the start helpers pass in
 * through intent extras. The right button of the title bar forwards clicks to the fragment's share
 * method. The fragment is created and committed in onCreate before that listener is attached.
 */
package com.xk.span.zutuan.module.main.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.ui.activity.base.BaseActivity;
import com.xk.span.zutuan.module.main.ui.fragment.LimitBuyFragment;

public class LimitBuyActivity extends BaseActivity {
	private static final String EXTRA_SELECTED_SALE_TIME = "selectedSaleTime";
	private static final String EXTRA_SALE_POS = "salePos";

	private String saleTime;
	private int salePos;
	private LimitBuyFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setNeedSetTranslucentStatus(true); // set status bar transparent
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_limit_buy);

		readIntentExtras();
		setupFragment();
	}

	/**
	 * read data from intent extras
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		// saleTime is null if the extra is absent; salePos falls back to 0.
		saleTime = intent.getStringExtra(EXTRA_SELECTED_SALE_TIME);
		salePos = intent.getIntExtra(EXTRA_SALE_POS, 0);
	}

	private void setupFragment() {
		fragment = LimitBuyFragment.newInstance(saleTime, salePos);
		// The commit is synchronous, so the fragment is already attached when the share button
		// becomes clickable.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_contain, fragment).commitNowAllowingStateLoss();

		// The click reads the fragment field assigned just above, so this listener must be set
		// after the fragment is created.
		findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.share();
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// intentionally empty: super is not called, so fragment state is not saved
	}

	/**
	 * start activity
	 */
	public static void start(Context context) {
		// Delegates to startWithSaleTime with a fixed sale time and position 0.
		startWithSaleTime(context, "", 0);
	}

	/**
	 * start activity with the given sale time and position
	 */
	public static void startWithSaleTime(Context context, String saleTime, int salePos) {
		Intent intent = new Intent(context, LimitBuyActivity.class);
		// A context that is not an Activity needs a new task for startActivity to work.
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra(EXTRA_SELECTED_SALE_TIME, saleTime);
		intent.putExtra(EXTRA_SALE_POS, salePos);
		context.startActivity(intent);
	}
}
