/*
 * Queries one transit card's recharge records, shows them as a list and caches the formatted
 * result per card. It follows the same order as the consumption view. The card ID and listener are
 * set first, and doSend sends a ChargeRecordsRequest. A success formats each record, caches the
 * array under the ID, reports the ID through setReChargeCardId and binds the array on the UI
 * thread. showRecharge rebinds a cached array without a request.
 */
package com.fenvidor.bus.trafficorbus.ic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenvidor.bus.R;
import com.fenvidor.bus.ksoap.entity.ChargeRecords;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.client.ChargeRecordsRequest;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;
import com.fenvidor.bus.ksoap.sender.MessageSender;
import com.fenvidor.bus.networkuiframework.SimpleNetworkUI;

import java.util.HashMap;
import java.util.Map;

public class RecordsFrameWorkLayout extends SimpleNetworkUI {
	
	/**
	 * Card whose records are requested. It is also the cache key, so it must be set before sending
	 * or calling showRecharge.
	 */
	private String cardID;
	
	/**
	 * Array currently bound to the list. It is replaced on each success or cache hit.
	 */
	private String[] rechargeRecord;
	
	private ListView lv;

	public RecordsFrameWorkLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		lv = new ListView(getContext());
	}

	private RecordsShowLayout.ExistCardIDListener listener;
	
	/**
	 * Formatted records keyed by card ID. A later success for the same ID overwrites the earlier
	 * entry.
	 */
	private Map<String, String[]> rechargeRecordMap = new HashMap<String, String[]>();

	@Override
	protected void doSend() {
		ChargeRecordsRequest chargeRecordsRequest = new ChargeRecordsRequest(
				cardID, 30);
		getMessageSender().send(chargeRecordsRequest);
	}

	/**
	 * Each field is added only when it is neither null nor empty. For example, only an amount of
	 * "10" gives "充值金额：10\n", and a record with no fields gives "".
	 */
	public String getChargeMessage(
			com.fenvidor.bus.ksoap.entity.ChargeRecords.ChargeRecordInfo info) {
		String chargeMessage = "";
		if (info.getCardType() != null && !(info.getCardType().equals(""))) {
			chargeMessage += "该卡的类型：" + info.getCardType() + "\n";
		}
		if (info.getChargeAmount() != null
				&& !(info.getChargeAmount().equals(""))) {
			chargeMessage += "充值金额：" + info.getChargeAmount() + "\n";
		}
		if (info.getChargeCount() != null
				&& !(info.getChargeCount().equals(""))) {
			chargeMessage += "充值次数：" + info.getChargeCount() + "\n";
		}
		if (info.getResidualAmount() != null
				&& !(info.getResidualAmount().equals(""))) {
			chargeMessage += "剩余金额：" + info.getResidualAmount() + "\n";
		}
		if (info.getChargeTime() != null
				&& !(info.getChargeTime().equals(""))) {
			chargeMessage += "充值时间：" + info.getChargeTime() + "\n";
		}
		return chargeMessage;
	}

	@Override
	protected View getNetworkResultSuccessView(ServerMessage message,
			MessageSender sender, ClientMessage clientMessage) {
		ChargeRecords chargeRecords = (ChargeRecords) message;
		ChargeRecords.ChargeRecordInfo infos[] = chargeRecords.getChargeRecordInfoes();
		// A reply with no records becomes one placeholder entry.
		if (infos.length != 0) {
			rechargeRecord = new String[infos.length];
			for (int i = 0; i < infos.length; i++) {
				rechargeRecord[i] = getChargeMessage(infos[i]);
			}
		} else {
			rechargeRecord = new String[1];
			rechargeRecord[0] = "没有找到相关余额信息";
		}
		this.rechargeRecordMap.put(cardID, rechargeRecord);
		// The listener must already be set. Adding the ID makes the next search for this card use
		// the cache.
		listener.setReChargeCardId(cardID);
		setShow();
		// The adapter is attached through post, after lv is returned.
		return lv;
	}

	@Override
	protected View getSecondLeveBottomView(AdapterView<?> adapterView,
			View listItemView, int position, long row,
			int secondLevelCategoryIndex) {
		return null;
	}

	public void setCardID(String cardID) {
		this.cardID = cardID;
	}

	public void setSaveDataListener(RecordsShowLayout.ExistCardIDListener listener) {
		this.listener = listener;
	}

	public void setShow() {
		post(new Runnable() {
			@Override
			public void run() {
				lv.setAdapter(new ArrayAdapter<String>(getContext(),
						R.layout.my_simple_list_item, rechargeRecord));
			}
		});

	}

	/**
	 * 直接查看已存好的充值记录，不再发送查询请求
	 */
	public void showRecharge() {
		// Leaves the list unchanged when the current ID is not cached.
		String[] temp = rechargeRecordMap.get(cardID);
		if (temp != null) {
			this.rechargeRecord = temp;
			setShow();
		}
	}

}
