/*
 * Shows a two-column goods grid for one category. onCreate reads the category id, builds the
 * recycler and its adapter, and then loadGoods posts a request built from that id for page 1. The
 * response is decoded against the request bytes, parsed, and handed to the adapter on the UI
 * thread. Each callback returns early once the activity is finished, and a failed request only
 * shows a toast.
 */
package com.xk.span.zutuan.module.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.config.ApiUrls;
import com.xk.span.zutuan.common.util.DensityUtil;
import com.xk.span.zutuan.common.util.ResponseCallback;
import com.xk.span.zutuan.common.util.request.RequestBuilder;
import com.xk.span.zutuan.common.util.http.HttpClient;
import com.xk.span.zutuan.common.util.http.ResponseDecoder;
import com.xk.span.zutuan.common.ui.activity.base.BaseActivity;
import com.xk.span.zutuan.common.ui.toast.ToastUtil;
import com.xk.span.zutuan.common.ui.widget.BaseRecyclerView;
import com.xk.span.zutuan.module.product.ui.adapter.GoodsListAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import model.OKSGoodsBuy;

import okhttp3.Call;
import okhttp3.Response;

public class OKSBuyGoodsListActivity extends BaseActivity {
	private static final String EXTRA_CATEGORY = "";
	private int categoryId;

	private GoodsListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setNeedSetTranslucentStatus(true); // set status bar transparent
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oks_buy_goods_list);

		readIntentExtras();
		// setupRecycler must run before loadGoods, because the response callback writes into the
		// adapter it creates.
		setupRecycler();
		loadGoods();
	}

	/**
	 * read data from intent extras
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		categoryId = intent.getIntExtra(EXTRA_CATEGORY, 0);
	}

	private void setupRecycler() {
		BaseRecyclerView recyclerView = (BaseRecyclerView) findViewById(R.id.rv_goods_list);
		// Two columns, which the item decoration below relies on when it splits positions into
		// even and odd.
		recyclerView.setGridLayout(2, 1, false);

		// The gap is converted from 7.5 dp to pixels once; at a density of 2 it is 15 px.
		final int spacing = DensityUtil.dpToPx(7.5f);
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				// Even positions form the left column and get the spacing on their right, while
				// odd positions get it on their left, so the columns sit twice the spacing apart.
				// For example, position 4 gets right = spacing and position 5 gets left = spacing.
				if (parent.getChildLayoutPosition(view) % 2 == 0) {
					outRect.right = spacing;
					outRect.left = 0;
				} else {
					outRect.left = spacing;
					outRect.right = 0;
				}
			}
		});

		// The adapter starts empty and is filled only by the loadGoods response.
		adapter = new GoodsListAdapter(this, new ArrayList<>());
		recyclerView.setAdapter(adapter);
	}

	private void loadGoods() {
		// Only page 1 is requested; this screen never asks for further pages.
		final byte[] requestData = new RequestBuilder().buildGoodsBuy(categoryId, 1);
		HttpClient.post(requestData, ApiUrls.BUY_GOODS_URL, new ResponseCallback() {
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				super.onResponse(call, response);
				// The callback can arrive after the activity has closed; returning here leaves the
				// adapter and views untouched.
				if (isActivityFinished())
					return;

				// The request bytes are passed along with the response for decoding; a null result
				// leaves the list empty, with no message.
				byte[] decodeRs = ResponseDecoder.decode(response, requestData);
				if (null == decodeRs)
					return;

				OKSGoodsBuy.GoodsBuyResult result = OKSGoodsBuy.GoodsBuyResult.parseFrom(decodeRs);
				if (null == result)
					return;

				// The raw list is kept as it is and handed to the adapter together with the
				// server's date time.
				final List items = result.getNormalItemList();
				final String dateTime = result.getDateTime();
				// Adapter and view changes are posted to the UI thread, since this callback is not
				// assumed to run there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adapter.setDateTime(dateTime);
						adapter.setItems(items);
						adapter.notifyDataSetChanged();
					}
				});
			}

			@Override
			public void onFailure(Call call, IOException e) {
				super.onFailure(call, e);
				if (isActivityFinished())
					return;

				// On failure the list stays as it was and only a toast is shown; no retry is made.
				ToastUtil.show("");
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// intentionally empty: super is not called, so fragment state is not saved
	}

	/**
	 * Start the goods list for the given category
	 */
	public static void start(Context context, int categoryId) {
		Intent intent = new Intent(context, OKSBuyGoodsListActivity.class);
		intent.putExtra(EXTRA_CATEGORY, categoryId);
		// No new-task flag is added, so the caller is expected to pass an Activity context.
		context.startActivity(intent);
	}
}
