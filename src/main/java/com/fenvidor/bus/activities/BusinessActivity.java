/*
 * Searches shops by keyword and lists them page by page. Tapping a shop passes its extra code to
 * CodeHandler.handleShops. Each search builds a fresh SampleDataLoaderHandler, ListView and
 * AbstractPageableAdapter and replaces whatever mResultLayout held. getNext sends an
 * InquiryShopRequest for currentPage; on reply it increments currentPage and posts the rows to
 * resultAvailable. Intent extras can prefill the keyword and start a search, both on launch and
 * when the activity is reused through onNewIntent.
 */
package com.fenvidor.bus.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvidor.bus.R;
import com.fenvidor.bus.bottom.MoreBusinessBottomLayout;
import com.fenvidor.bus.code.CodeHandler;
import com.fenvidor.bus.ksoap.entity.InquiryShop;
import com.fenvidor.bus.ksoap.entity.InquiryShop.ShopEntry;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.client.InquiryShopRequest;
import com.fenvidor.bus.ksoap.message.listener.MessageSendListener;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;
import com.fenvidor.bus.ksoap.sender.MessageSender;
import com.fenvidor.bus.test.pageable.base.AbstractPageableAdapter;
import com.fenvidor.bus.test.pageable.impl.SampleDataLoaderHandler;
import com.fenvidor.bus.test.pageable.impl.SampleDataResult;
import com.fenvidor.bus.utils.MyPost;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 商家查询：按关键字分页查询商家(InquiryShopRequest)，点击商家取其脚本运行。<br>
 * extra "keyword"填入输入框，"autoLoaded"为true时立即查询；底部栏返回MainActivity的某一页。
 */
public class BusinessActivity extends Activity {
	private EditText mKeyword;
	private FrameLayout mResultLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.business_search);
		((MoreBusinessBottomLayout) findViewById(R.id.businessLayout))
				.setmActivity(this);
		mKeyword = (EditText) findViewById(R.id.businessName);
		mResultLayout = (FrameLayout) findViewById(R.id.businesssearchlayout);
		findViewById(R.id.searchbusinessName).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						search();
					}
				});
		// Extras are read after the views are looked up, because fillByIntent may call search().
		fillByIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent does not replace getIntent(), so its extras are applied here directly.
		fillByIntent(intent);
	}

	private void fillByIntent(Intent intent) {
		String keyword = intent.getStringExtra("keyword");
		if (keyword != null) {
			mKeyword.setText(keyword);
		}
		if (intent.getBooleanExtra("autoLoaded", false)) {
			search();
		}
	}

	private void search() {
		// Whitespace-only input counts as empty, shows the toast and sends nothing.
		final String keyword = mKeyword.getText().toString().trim();
		if (keyword.length() == 0) {
			Toast.makeText(this, "请输入商家名称或关键字", Toast.LENGTH_SHORT).show();
			return;
		}
		final SampleDataLoaderHandler<ShopEntry> handler = new SampleDataLoaderHandler<ShopEntry>() {

			@Override
			public void getNext(DataLoadedCallback<ShopEntry> callback) {
				// onError clears mLoading but leaves currentPage unchanged, so a later getNext
				// sends the same page number again.
				mLoading = true;
				mCallback = callback;
				new MessageSender(new MessageSendListener() {

					@Override
					public boolean onError(Exception exception,
							MessageSender sender, ClientMessage message) {
						mLoading = false;
						MyPost.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(BusinessActivity.this, "网络繁忙请稍后重试",
										Toast.LENGTH_SHORT).show();
							}
						});
						return true;
					}

					@Override
					public void onMessageRecieved(ServerMessage response,
							MessageSender sender, ClientMessage message) {
						final SampleDataResult<ShopEntry> result = new SampleDataResult<ShopEntry>();
						result.values = new ArrayList<ShopEntry>(Arrays
								.asList(((InquiryShop) response).getShopEntrys()));
						// none is computed before the increment. Only an empty first page gives
						// the no-data toast; an empty later page adds nothing and shows no toast.
						final boolean none = currentPage == 1
								&& result.values.isEmpty();
						currentPage++;
						MyPost.post(new Runnable() {
							@Override
							public void run() {
								if (none) {
									Toast.makeText(BusinessActivity.this,
											"没有查询到相关数据", Toast.LENGTH_SHORT)
											.show();
								}
								resultAvailable(0, result);
							}
						});
					}
				}).send(new InquiryShopRequest(keyword, "" + currentPage, ""
						+ maxResult));
			}
		};
		// A new ListView per search drops the previous list, its adapter and its page count.
		ListView list = new ListView(this);
		final AbstractPageableAdapter<ShopEntry> adapter = new AbstractPageableAdapter<ShopEntry>(
				list, this, R.layout.loading, handler) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(
							R.layout.my_simple_list_item, parent, false);
				}
				((TextView) convertView).setText(mList.get(position).getTitle());
				return convertView;
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String code = ((ShopEntry) adapter.getItem(position))
						.getExtraCode();
				// The same code is passed both to the constructor and to handleShops.
				new CodeHandler(BusinessActivity.this, code).handleShops(code);
			}
		});
		mResultLayout.removeAllViews();
		mResultLayout.addView(list);
		// Starts loading the first page once the list is attached to the layout.
		handler.getValues(adapter);
	}
}
