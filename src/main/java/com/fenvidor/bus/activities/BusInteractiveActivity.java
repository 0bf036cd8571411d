/*
 * Lets a user search question-and-answer records and submit new questions to the server. onCreate
 * wires every button to onClick, which either swaps the two tab layouts or calls search() or
 * submit(). search() checks the optional phone number, turns the date spinner into a start date
 * and sends an InteractiveRequest. Its reply replaces the adapter of question_list with a
 * BusAdapter over the returned records. submit() checks the form and sends an
 * AddInteractiveRequest carrying the sex chosen in sex_group. One shared ProgressDialog is shown
 * before each request and dismissed in the sender callbacks.
 */
package com.fenvidor.bus.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvidor.bus.R;
import com.fenvidor.bus.ksoap.entity.BusInteractive;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.client.AddInteractiveRequest;
import com.fenvidor.bus.ksoap.message.client.InteractiveRequest;
import com.fenvidor.bus.ksoap.message.listener.MessageSendListener;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;
import com.fenvidor.bus.ksoap.sender.MessageSender;
import com.fenvidor.bus.user.EditTextWithTip;
import com.fenvidor.bus.utils.MyPost;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen with two tabs: searching existing questions and submitting a new one. Only one of the two
 * layouts is visible at a time, and the tab for the visible one is disabled.
 */
public class BusInteractiveActivity extends Activity implements OnClickListener {
	/**
	 * Date-only format. Both the current date and the range date are sent in this form.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * search() matches the selected spinner text against these entries by index, in order: 1, 3,
	 * 7, 30, 90 and 180 days. Reordering or renaming an entry changes or drops its day offset.
	 */
	private String[] dateRanges = new String[] { "一天内", "最近三天", "最近一周",
			"最近一月", "最近三月", "最近半年" };
	/**
	 * The two type spinners share one category adapter built in initSource. question_search_date
	 * lists dateRanges.
	 */
	private Spinner question_search_type, question_search_date, my_question_type;
	private EditTextWithTip question_search_user, question_search_phone,
			my_question_user, my_question_phone, question_search_theme;
	private LinearLayout question_search_layout, my_question_layout;
	private Button bar_question_search, bar_my_question, question_search,
			question_search_cancel, my_question_submit, my_question_cancel;
	private RadioGroup sex_group;
	/**
	 * Written only by the sex_group listener in onCreate and read by submit().
	 */
	private String sexFlag = "";
	private EditText my_question_content;
	/**
	 * Holds search results. Its adapter is replaced on each successful search.
	 */
	private ListView question_list;
	/**
	 * One progress dialog shared by search(), submit() and their callbacks. It is created in
	 * initSource, so it exists only after onCreate has run.
	 */
	private ProgressDialog pd;

	// *******************************************************************************************
	/**
	 * 初始一些资源对象
	 */
	private void initSource() {
		// Each lookup casts to the widget type expected in bus_interactive. An id bound to another
		// widget type throws ClassCastException here, before any listener is set.
		question_search_layout = (LinearLayout) findViewById(R.id.question_search_layout);
		my_question_layout = (LinearLayout) findViewById(R.id.my_question_layout);
		question_search_user = (EditTextWithTip) findViewById(R.id.question_search_user);
		question_search_phone = (EditTextWithTip) findViewById(R.id.question_search_phone);
		my_question_user = (EditTextWithTip) findViewById(R.id.my_question_user);
		my_question_phone = (EditTextWithTip) findViewById(R.id.my_question_phone);
		question_search_theme = (EditTextWithTip) findViewById(R.id.question_search_theme);
		question_search_type = (Spinner) findViewById(R.id.question_search_type);
		my_question_type = (Spinner) findViewById(R.id.my_question_type);
		question_search_date = (Spinner) findViewById(R.id.question_search_date);
		bar_question_search = (Button) findViewById(R.id.bar_question_search);
		bar_my_question = (Button) findViewById(R.id.bar_my_question);
		question_search = (Button) findViewById(R.id.question_search);
		question_search_cancel = (Button) findViewById(R.id.question_search_cancel);
		my_question_submit = (Button) findViewById(R.id.my_question_submit);
		my_question_cancel = (Button) findViewById(R.id.my_question_cancel);
		sex_group = (RadioGroup) findViewById(R.id.sex_group);
		my_question_content = (EditText) findViewById(R.id.my_question_content);
		// The same adapter instance backs both type spinners, so they always offer the same
		// category list.
		ArrayAdapter adapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, new String[] { "安全管理",
						"电子设备管理(信息化)", "服务管理", "公交场站", "票务管理(IC卡)", "线网管理", "营运管理",
						"车辆管理" });
		question_search_type.setAdapter(adapter);
		my_question_type.setAdapter(adapter);
		// The drop-down layout is set after setAdapter, but it goes on the same adapter object
		// both spinners hold, so it still applies to both.
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The date adapter is built from dateRanges itself, so the spinner text and the equals
		// checks in search() always compare the same strings.
		ArrayAdapter adapter_ = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, dateRanges);
		question_search_date.setAdapter(adapter_);
		adapter_.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Created once and reused. Each request only changes its message before showing it.
		pd = new ProgressDialog(BusInteractiveActivity.this);
		question_list = (ListView) findViewById(R.id.question_list);
	}

	/**
	 * 查询方法
	 */
	private void search() {
		// The phone field is optional. Empty text passes; otherwise the text must satisfy
		// verifyPhoneNumber. If it does not, only the toast in the final else branch is shown and
		// nothing is sent.
		if ((question_search_phone.getText() == null
				|| question_search_phone.getText().length() == 0)
				|| verifyPhoneNumber(question_search_phone.getText())) {
			String user, phone, type, theme, datetime, nowDate;
			// user and theme are sent as read, even when empty. Only the phone is checked.
			user = question_search_user.getText();
			phone = question_search_phone.getText();
			type = question_search_type.getSelectedItem().toString();
			theme = question_search_theme.getText();
			// Calendar starts at the current moment. Only the date part matters, because sdf keeps
			// only yyyy-MM-dd.
			Calendar data = Calendar.getInstance();
			// Goes back the chosen number of days from today. For example, the third entry goes
			// back 7 days. If no entry matches, the date stays at today.
			if (question_search_date.getSelectedItem().equals(dateRanges[0])) {
				data.add(Calendar.DATE, -1);
			} else if (question_search_date.getSelectedItem().equals(
					dateRanges[1])) {
				data.add(Calendar.DATE, -3);
			} else if (question_search_date.getSelectedItem().equals(
					dateRanges[2])) {
				data.add(Calendar.DATE, -7);
			} else if (question_search_date.getSelectedItem().equals(
					dateRanges[3])) {
				data.add(Calendar.DATE, -30);
			} else if (question_search_date.getSelectedItem().equals(
					dateRanges[4])) {
				data.add(Calendar.DATE, -90);
			} else if (question_search_date.getSelectedItem().equals(
					dateRanges[5])) {
				data.add(Calendar.DATE, -180);
			}
			if (phone == null && phone == "") {
				phone.length();
			}

			if (!isNull(phone) && !verifyPhoneNumber(phone)) {
				toast("请输入正确的联系方式.");
			} else {
				// nowDate is today and datetime is the shifted date, and they are passed to the
				// request in that order.
				nowDate = sdf.format(new Date()).toString();
				datetime = sdf.format(data.getTime()).toString();
				InteractiveRequest interactiveRequest = new InteractiveRequest(
						user, phone, type, theme, datetime, nowDate);
				// The dialog is shown before sending, so each callback has something to dismiss.
				// The callbacks check isShowing first because the user can cancel a ProgressDialog
				// with Back.
				pd.setMessage("正在加载中...");
				pd.show();
				MessageSender sender = new MessageSender(
						new MessageSendListener() {

							@Override
							public boolean onError(final Exception e,
									MessageSender sender, ClientMessage message) {
								// Listener callbacks go through MyPost.post before touching the
								// dialog or showing a toast.
								MyPost.post(new Runnable() {

									@Override
									public void run() {
										if (pd.isShowing()) {
											pd.dismiss();
										}
										Toast.makeText(BusInteractiveActivity.this,
												"提交失败：" + e.getMessage(),
												Toast.LENGTH_SHORT).show();
									}
								});
								// This returns false, while the paging search in BusinessActivity
								// returns true. MessageSender decides what the returned value
								// means.
								return false;
							}

							@Override
							public void onMessageRecieved(
									final ServerMessage msg,
									MessageSender sender, ClientMessage message) {
								MyPost.post(new Runnable() {

									@Override
									public void run() {
										// The cast assumes the reply to an InteractiveRequest is a
										// BusInteractive. Any other ServerMessage type throws
										// ClassCastException inside the posted Runnable.
										BusInteractive bi = (BusInteractive) msg;
										// Each response replaces the list adapter, so earlier
										// results are discarded rather than appended.
										question_list.setAdapter(new BusAdapter(
												bi.getInteractives(),
												BusInteractiveActivity.this));
										if (pd.isShowing()) {
											pd.dismiss();
										}
									}
								});
							}
						});
				// send returns at once. The result arrives later in one of the two callbacks
				// above.
				sender.send(interactiveRequest);

			}
		} else {
			// Reached when the phone field holds text that verifyPhoneNumber rejects.
			Toast.makeText(BusInteractiveActivity.this, "请输入正确的联系方式", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 提交信息
	 */
	private void submit() {
		// The theme sent with the request is the free-text question body, not the search theme
		// field.
		String user, phone, type, theme;
		user = my_question_user.getText();
		phone = my_question_phone.getText();
		// The category spinner has no empty entry, so type always holds one of the listed
		// categories.
		type = my_question_type.getSelectedItem().toString();
		theme = my_question_content.getText().toString();
		// Checks run in this order: phone present, phone format, name, content. Only the first
		// failure is reported, and nothing is sent.
		if (isNull(phone)) {
			toast("请输入您的联系方式.");
		} else if (!verifyPhoneNumber(phone)) {
			toast("请输入正确的联系方式.");
		} else if (isNull(user)) {
			toast("请输入您的名称.");
		} else if (isNull(theme)) {
			toast("请输入您的问题内详情.");
		} else {
			// A repeated tap while the dialog is showing does not reset its message.
			if (!pd.isShowing()) {
				pd.setMessage("正在提交中...");
				pd.show();
			}
			// sexFlag stays "" until a radio button in sex_group is checked.
			AddInteractiveRequest ar = new AddInteractiveRequest(user, phone,
					sexFlag, type, theme);
			MessageSender send = new MessageSender(
					new MessageSendListener() {

						@Override
						public boolean onError(final Exception e,
								MessageSender clientSender,
								ClientMessage message) {
							MyPost.post(new Runnable() {

								@Override
								public void run() {
									if (pd.isShowing()) {
										pd.dismiss();
									}
									Toast.makeText(BusInteractiveActivity.this,
											"提交失败：" + e.getMessage(),
											Toast.LENGTH_SHORT).show();
								}
							});

							return false;
						}

						@Override
						public void onMessageRecieved(ServerMessage message,
								MessageSender sender, ClientMessage clientMessage) {
							// Success only dismisses the dialog. The form fields stay filled and
							// no confirmation is shown.
							if (pd.isShowing()) {
								pd.dismiss();
							}
						}

					});
			// Auto-retry is enabled for submission and for the startup request, but not for
			// search().
			send.setAutoRetry(true);
			send.send(ar);

		}
	}

	/**
	 * Treats null, whitespace-only text and the literal text "null" (after trimming) as empty. For
	 * example, "  null " counts as empty.
	 */
	private boolean isNull(String str) {
		if (str == null || "".equals(str.trim()) || "null".equals(str.trim())
				|| str.length() < 0) {
			return true;
		} else {
			return false;
		}
	}

	private void toast(String str) {
		// Short toast on this activity; used by the form checks in search() and submit().
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		// The two tab cases must stay mirror images: each one disables its own button and shows
		// its own layout.
		switch (v.getId()) {
		case R.id.bar_question_search:
			// Background and enabled state mark the active tab: the active button gets
			// button_focused_bg and cannot be tapped again until the other tab is chosen.
			bar_question_search.setBackgroundResource(R.drawable.button_focused_bg);
			bar_my_question.setBackgroundResource(R.drawable.baseui_button_bg);
			bar_question_search.setEnabled(false);
			bar_my_question.setEnabled(true);
			my_question_layout.setVisibility(View.GONE);
			question_search_layout.setVisibility(View.VISIBLE);
			break;
		case R.id.bar_my_question:
			bar_question_search.setBackgroundResource(R.drawable.baseui_button_bg);
			bar_my_question.setBackgroundResource(R.drawable.button_focused_bg);
			bar_question_search.setEnabled(true);
			bar_my_question.setEnabled(false);
			my_question_layout.setVisibility(View.VISIBLE);
			question_search_layout.setVisibility(View.GONE);
			break;
		case R.id.question_search:
			search();
			break;
		// Both cancel buttons close the whole activity rather than clearing a form.
		case R.id.question_search_cancel:
			finish();
			break;
		case R.id.my_question_submit:
			submit();
			break;
		case R.id.my_question_cancel:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_interactive);
		// Views must be looked up before any of the setup below uses them.
		initSource();
		// Initial state matches the bar_question_search case of onClick, with the search tab
		// active.
		bar_question_search
				.setBackgroundResource(R.drawable.button_focused_bg);
		bar_my_question.setBackgroundResource(R.drawable.baseui_button_bg);
		bar_question_search.setEnabled(false);
		my_question_layout.setVisibility(View.GONE);
		question_search_layout.setVisibility(View.VISIBLE);
		// bar_question_search starts disabled, so its listener only fires after the other tab has
		// been chosen.
		bar_question_search.setOnClickListener(this);
		question_search_cancel.setOnClickListener(this);
		question_search.setOnClickListener(this);
		my_question_cancel.setOnClickListener(this);
		my_question_submit.setOnClickListener(this);
		bar_my_question.setOnClickListener(this);
		// Only checks made after this line reach the listener. A button already checked when the
		// layout was inflated leaves sexFlag as "".
		sex_group.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than sex_man maps to "女".
				if (checkedId == R.id.sex_man) {
					sexFlag = "男";
				} else {
					sexFlag = "女";
				}
			}
		});

		// Startup request with fixed dates. Its result is only logged under the tag "test" and
		// never fills question_list.
		InteractiveRequest ir = new InteractiveRequest("", "", "安全管理", "",
				"2012-08-01", "2012-08-19");
		MessageSender ms = new MessageSender(new MessageSendListener() {

			@Override
			public boolean onError(Exception e, MessageSender sender,
					ClientMessage message) {
				Log.d("test", "dafds: 失败\t" + e.getMessage());
				return false;
			}

			@Override
			public void onMessageRecieved(ServerMessage message,
					MessageSender sender, ClientMessage clientMessage) {
				Log.d("test", "dafds: 成功");
			}
		}

		);
		ms.setAutoRetry(true);
		ms.send(ir);
	}

	// ----------------------AdapterView---------------------------------
	class BusAdapter extends BaseAdapter {
		/**
		 * Rows are read straight from the array passed in; the reference is kept, not copied.
		 */
		private BusInteractive.Interactive[] mainParts;
		private LayoutInflater inflater;
		/**
		 * Reused for each span built in getView and holds nothing between calls.
		 */
		private SpannableString msp = null;

		public BusAdapter(BusInteractive.Interactive[] mainParts,
				Activity activity) {
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.mainParts = mainParts;
		}

		@Override
		public int getCount() {
			// Reads the array length, so the array handed to the constructor must be non-null.
			return mainParts.length;
		}

		@Override
		public Object getItem(int position) {
			return mainParts[position];
		}

		@Override
		public long getItemId(int position) {
			// The id is the position, so ids are not stable across a new result set.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows keep their old text and visibility, so every field below is set on
			// each call.
			if (convertView == null) {
				// Inflating with a null parent means layout params declared on the row's root are
				// not applied.
				convertView = inflater
						.inflate(R.layout.bus_interactive_item, null);
			}
			TextView bus_interactive_group = (TextView) convertView
					.findViewById(R.id.group); // 类型
			TextView bus_interactive_question = (TextView) convertView
					.findViewById(R.id.question); // 问题
			TextView bus_interactive_question_date = (TextView) convertView
					.findViewById(R.id.question_date); // 问题(时间)
			TextView bus_interactive_reply = (TextView) convertView
					.findViewById(R.id.reply); // 回复
			TextView bus_interactive_reply_date = (TextView) convertView
					.findViewById(R.id.reply_date); // 回复(时间)
			String replyDate_s, replyInfo_s;
			replyInfo_s = mainParts[position].getReplayContent();
			replyDate_s = mainParts[position].getReplayDate();
			// getQuestionGroup() and getQuestionDate() are used for span lengths, so they must be
			// non-null, unlike the reply fields, which go through isNull.
			msp = new SpannableString("[ "
					+ mainParts[position].getQuestionGroup() + " ]");
			msp.setSpan(
					new BackgroundColorSpan(Color.BLUE),
					0,
					mainParts[position].getQuestionGroup().length(),
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			bus_interactive_group.setText(msp);
			// Question content is always shown with its label, even when empty, unlike the reply
			// fields.
			bus_interactive_question.setText("问题："
					+ mainParts[position].getQuestionContent());
			msp = new SpannableString(mainParts[position].getQuestionDate());
			msp.setSpan(new BackgroundColorSpan(Color.BLUE), 0,
					mainParts[position].getQuestionDate().length(),
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			bus_interactive_question_date.setText("提问时间：" + msp);
			// Visibility is set in both branches so that a recycled row does not keep the reply
			// fields hidden or shown from an earlier row.
			if (isNull(replyInfo_s)) {
				bus_interactive_reply.setVisibility(View.GONE);
			} else {
				bus_interactive_reply.setVisibility(View.VISIBLE);
				bus_interactive_reply.setText("回复：" + replyInfo_s);
			}
			// Reply text and reply date are checked separately, so a row can show a date without a
			// reply, or a reply without a date.
			if (isNull(replyDate_s)) {
				bus_interactive_reply_date.setVisibility(View.GONE);
			} else {
				bus_interactive_reply_date.setVisibility(View.VISIBLE);
				msp = new SpannableString(replyDate_s);
				msp.setSpan(new BackgroundColorSpan(Color.BLUE), 0,
						replyDate_s.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
				bus_interactive_reply_date.setText("回复时间：" + msp);
			}
			return convertView;
		}
	}

	// 检测电话是否合法
	public boolean verifyPhoneNumber(String phoneNum) {
		// null gives false. For example, an 11-digit number starting with 138 matches, and so does
		// the same number with a leading 0; a 10-digit one fails.
		boolean flag = false;
		if (phoneNum != null) {
			// Prefixes 14x accept only 5 or 7 as the third digit, 15x excludes 4, and 18x accepts
			// only 0, 2, 3, 6, 7, 8 and 9.
			String regex = "^0?(13[0-9]|15[012356789]|18[0236789]|14[57])[0-9]{8}$";
			// The pattern is compiled again on every call.
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(phoneNum);
			// matches() needs the whole string to fit, so spaces, dashes or a country-code prefix
			// make it fail.
			if (m.matches()) {
				flag = true;
			}
		}
		return flag;
	}

}
