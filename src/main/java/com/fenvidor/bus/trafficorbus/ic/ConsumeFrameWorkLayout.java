/*
 * Queries one transit card's consumption records, shows them as a list and caches the formatted
 * result per card so a repeat lookup can skip the network. The owner sets the card ID and the
 * listener first. doSend then sends a ConsumerRecordsRequest for that ID. On success each record
 * becomes one text entry, the array is stored under the ID, the ID is reported to the listener,
 * and the array is bound to the list on the UI thread. showConsume instead rebinds the cached
 * array for the current ID. The listener must be set before a successful reply arrives, because
 * the success handler calls it without a null check.
 */
package com.fenvidor.bus.trafficorbus.ic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenvidor.bus.R;
import com.fenvidor.bus.ksoap.entity.ConsumerRecords;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.client.ConsumerRecordsRequest;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;
import com.fenvidor.bus.ksoap.sender.MessageSender;
import com.fenvidor.bus.networkuiframework.SimpleNetworkUI;

import java.util.HashMap;
import java.util.Map;

/** * 消费记录显示 */
public class ConsumeFrameWorkLayout extends SimpleNetworkUI {
	
	/**
	 * 最终显示的消费记录的字符串数组
	 */
	private String[] consumerRecord;
	
	/**
	 * 存储之前查询的公交卡号和消费记录的键值对
	 */
	private Map<String, String[]> consumerRecordMap = new HashMap<String, String[]>();
	/**
	 * 消费记录的查看列表
	 */
	private ListView lv;

	/**
	 * The ListView is built once here and returned as the success view for every query, so later
	 * results only swap its adapter.
	 */
	public ConsumeFrameWorkLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		lv = new ListView(getContext());
	}

	/**
	 * 要查询的公交卡ID
	 */
	private String cardID;

	/**
	 * 记录已查询过的公交卡号
	 */
	private RecordsShowLayout.ExistCardIDListener listener;

	@Override
	protected void doSend() {
		// Uses whatever cardID was set last, so setCardID must come before sending.
		ConsumerRecordsRequest consumerRecordsRequest = new ConsumerRecordsRequest(
				cardID, 30);
		getMessageSender().send(consumerRecordsRequest);
	}

	/**
	 * Builds one multi-line list entry. Line number and bus number are skipped only when null,
	 * while the other fields are also skipped when empty. For example, amount "2" and an empty
	 * count give "消费金额：2\n". If every field is missing, the result is "".
	 */
	public String getConsumerMessage(ConsumerRecords.ConsumerRecordInfo info) {
		String consumeInfo = "";
		if (info.getLineNumber() != null) {
			consumeInfo += "乘车线路：" + info.getLineNumber() + "\n";
		}
		if (info.getBusNumber() != null) {
			consumeInfo += "车号：" + info.getBusNumber() + "\n";
		}
		if (info.getConsumerAmount() != null
				&& !(info.getConsumerAmount().equals(""))) {
			consumeInfo += "消费金额：" + info.getConsumerAmount() + "\n";
		}
		if (info.getConsumerCount() != null
				&& !(info.getConsumerCount().equals(""))) {
			consumeInfo += "消费次数：" + info.getConsumerCount() + "\n";
		}
		if (info.getResidualAmount() != null
				&& !(info.getResidualAmount().equals(""))) {
			consumeInfo += "剩余金额：" + info.getResidualAmount() + "\n";
		}
		if (info.getResidualCount() != null
				&& !(info.getResidualCount().equals(""))) {
			consumeInfo += "剩余次数：" + info.getResidualCount() + "\n";
		}

		if (info.getConsumerTime() != null
				&& !(info.getConsumerTime().equals(""))) {
			consumeInfo += "消费时间：" + info.getConsumerTime() + "\n";
		}
		return consumeInfo;
	}

	@Override
	protected View getNetworkResultSuccessView(ServerMessage message,
			MessageSender sender, ClientMessage clientMessage) {
		ConsumerRecords consumerRecords = (ConsumerRecords) message;
		ConsumerRecords.ConsumerRecordInfo[] info = consumerRecords.getConsumerRecords();
		// An empty reply is replaced by a single placeholder entry, so the list shows a message
		// instead of going blank.
		if (info.length != 0) {
			consumerRecord = new String[info.length];
			for (int i = 0; i < info.length; i++) {
				consumerRecord[i] = getConsumerMessage(info[i]);
			}
		} else {
			consumerRecord = new String[1];
			consumerRecord[0] = "没有找到相关消费记录";
		}
		// 把消费记录存入Map中
		this.consumerRecordMap.put(cardID, consumerRecord);
		// 通过监听器记录下该次查询的公交卡ID
		listener.setConsumeCardId(cardID);
		// The adapter is attached later through post, so lv is returned before its contents
		// change.
		setShow();
		return lv;
	}

	@Override
	protected View getSecondLeveBottomView(AdapterView<?> adapterView,
			View listItemView, int position, long row,
			int secondLevelCategoryIndex) {
		// No second-level view is offered for these records.
		return null;
	}

	public void setCardID(String cardID) {
		this.cardID = cardID;
	}

	/**
	 * 设置记录已查询公交卡号的监听器
	 * 
	 * @param listener
	 *            查询成功后接收公交卡号的监听器
	 */
	public void setSaveDataListener(RecordsShowLayout.ExistCardIDListener listener) {
		this.listener = listener;
	}

	public void setShow() {
		// The runnable reads consumerRecord when it runs, not when it is posted, so it shows
		// whatever array was assigned last.
		post(new Runnable() {
			@Override
			public void run() {
				lv.setAdapter(new ArrayAdapter<String>(getContext(),
						R.layout.my_simple_list_item, consumerRecord));
			}
		});

	}

	/**
	 * 直接读取Map中已存储好的某公交卡的消费记录，不再发送查询请求
	 */
	public void showConsume() {
		// Does nothing when the current ID has no cached entry. Callers check the listener-fed ID
		// list before calling this.
		String[] temp = consumerRecordMap.get(cardID);
		if (temp != null) {
			this.consumerRecord = temp;
			setShow();
		}
	}
}
