/*
 * Screen that takes an eight-digit card number and shows either its consumption records or its
 * recharge records, one list at a time. Each search button validates the input, hides the other
 * list and gives the ID to its own list view. It then reuses that view's cache or sends a new
 * request. A shared ExistCardIDListener adds each successfully queried ID to one of two lists, and
 * those lists decide between cache and network. initFields looks up child views by ID, so it runs
 * only after the layout is inflated and added.
 */
package com.fenvidor.bus.trafficorbus.ic;

import android.content.Context;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenvidor.bus.R;
import com.fenvidor.bus.baseui.FullScreenTextInput;

import java.util.LinkedList;
import java.util.List;

/** * 显示充值记录和消费记录的界面 */
public class RecordsShowLayout extends RelativeLayout {
	/**
	 * 输入卡号的输入框
	 */
	private FullScreenTextInput cardNumberET;
	/**
	 * 查询消费记录的按键
	 */
	private Button search_records;
	/**
	 * 查询余额的按键
	 */
	private Button search_banlance;
	/**
	 * 充值记录的列表
	 */
	private RecordsFrameWorkLayout recordsLV;
	/**
	 * 消费记录的列表
	 */
	private ConsumeFrameWorkLayout consumeLV;


	/**
	 * IDs with a cached recharge or consumption result. They are appended only after a successful
	 * reply and are never removed.
	 */
	private List<String> rechargeCardId;
	private List<String> consumerCardId;

	public RecordsShowLayout(Context context) {
		this(context, null);
	}

	public RecordsShowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RecordsShowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		/**
		 * 把我们的布局添加进来
		 */
		ViewGroup layout = (ViewGroup) View.inflate(context,
				R.layout.consumer_records, null);
		// The inflated layout is added as a child so that findViewById in initFields can find its
		// views.
		addView(layout);
		initFields();
	}

	/**
	 * 测试卡号是否存在
	 * 
	 * @param list
	 *            存储ID的链表
	 * @param id
	 *            测试是否存在的ID
	 * @return true：存在，false 不存在
	 */
	public boolean checkCardId(List<String> list, String id) {
		// Linear scan using equals, so the cost grows with the number of cards queried in this
		// session.
		for (String tmp : list) {
			if (tmp.equals(id))
				return true;
		}
		return false;
	}

	/**
	 * 构造布局里面具体views对象
	 */
	protected void initFields() {
		rechargeCardId = new LinkedList<String>();
		consumerCardId = new LinkedList<String>();
		cardNumberET = (FullScreenTextInput) findViewById(R.id.cardNumberET);
		search_records = (Button) findViewById(R.id.search_records);
		search_banlance = (Button) findViewById(R.id.search_balance);
		recordsLV = (RecordsFrameWorkLayout) findViewById(R.id.recordsLV);
		consumeLV = (ConsumeFrameWorkLayout) findViewById(R.id.consumeRecordsLV);
		cardNumberET.setFuzzyQuery(false);
		// One listener instance serves both list views, and each callback appends to its own ID
		// list.
		ExistCardIDListener listener = new ExistCardIDListener() {
			@Override
			public void setConsumeCardId(String consumeCardId) {
				consumerCardId.add(consumeCardId);
			}

			@Override
			public void setReChargeCardId(String rechargeCardId) {
				RecordsShowLayout.this.rechargeCardId.add(rechargeCardId);
			}
		};
		recordsLV.setSaveDataListener(listener);
		consumeLV.setSaveDataListener(listener);
		// 给卡号输入框设置过滤器，要求输入的内容为8位数字的字符串

		DigitsKeyListener digitsKeyListener = new DigitsKeyListener() {
			@Override
			protected char[] getAcceptedChars() {
				StringBuffer specialCharactersBuffer = new StringBuffer();
				// Code points 48 to 57 are the ASCII digits '0' to '9', so only digits are
				// accepted.
				for (int i = 48; i <= 57; ++i) {
					specialCharactersBuffer.append((char) i);
				}
				return specialCharactersBuffer.toString().toCharArray();
			}
		};
		// Together with the digit filter, this caps input at eight digits. Shorter input is still
		// rejected on click.
		InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(8);
		cardNumberET.setFilters(new InputFilter[] { digitsKeyListener,
				lengthFilter });
		search_records.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String id = cardNumberET.getText().toString().trim();
				// Anything other than exactly eight characters shows a toast and sends nothing.
				// For example, a seven-digit entry is rejected.
				if (id.equals("") || id.length() != 8)
					Toast.makeText(getContext(), "请输入八位数卡号", 1000).show();
				else {
					// Hides the recharge list so only the consumption list is visible.
					recordsLV.setVisibility(View.INVISIBLE);
					// The ID is set before either branch because showConsume and the request both
					// read it.
					consumeLV.setCardID(id);
					// IDs are recorded only on success, so a failed or still-pending query goes to
					// the network again next time.
					if (checkCardId(consumerCardId, id)) {
						consumeLV.showConsume();
						consumeLV.setVisibility(View.VISIBLE);
					} else {
						consumeLV.SendToServer();
						consumeLV.setVisibility(View.VISIBLE);
					}

				}
			}
		});
		search_banlance.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String id = cardNumberET.getText().toString().trim();
				if (id.equals("") || id.length() != 8)
					Toast.makeText(getContext(), "请输入八位数卡号", 1000).show();
				else {

					// Hides the consumption list before showing recharge records.
					consumeLV.setVisibility(View.INVISIBLE);
					recordsLV.setCardID(id);
					if (checkCardId(rechargeCardId, id)) {
						recordsLV.showRecharge();
						recordsLV.setVisibility(View.VISIBLE);
					} else {
						recordsLV.SendToServer();
						recordsLV.setVisibility(View.VISIBLE);
					}
				}
			}
		});

	}

	/**
	 * 为外部提供设置IC卡号的方法
	 * 
	 * @param cardNum
	 *            要填入输入框的卡号
	 */
	public void setICCardNukber(String cardNum) {
		// Only fills the input box. No query runs until a button is clicked.
		this.cardNumberET.setText(cardNum);
	}

	/**
	 * Callbacks that the list views fire after a successful query, carrying the card ID that was
	 * queried.
	 */
	public interface ExistCardIDListener {
		void setConsumeCardId(String consumeCardId);

		void setReChargeCardId(String rechargeCardId);
	}

}
