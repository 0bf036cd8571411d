/*
 * Wraps an EditText with an error icon and a tip TextView, all inflated from one layout, and
 * validates the typed text. The check is either a list of regular expressions, each paired with a
 * tip message, or a caller-supplied CheckInputText that replaces that list. Losing focus runs the
 * check and shows the tip and icon on failure, and every text change reruns it and hides them once
 * the input passes. checkForLast runs the same check on demand before a form is submitted.
 * Visibility and tip-text changes are posted through MyPost rather than applied inline.
 */
package com.fenvidor.bus.user;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvidor.bus.R;
import com.fenvidor.bus.utils.MyPost;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class EditTextWithTip extends LinearLayout
{
	// 自定义的检查输入的接口
	public static interface CheckInputText
	{
		public boolean checkInput();
	}
	/**
	 * Parallel to pattern: index i of each list holds a regex and the message shown when that
	 * regex fails, so both lists must grow together through addMatchPatternAndTip.
	 */
	private List<String> tipText;
	private String hint;
	private TextView tip;
	private EditText inputText;
	// 保存有用于检测输入合法性的正则表达式的数组
	private List<String> pattern;
	// 错误标识符
	private ImageView errorImage;
	// 是否为密码
	private boolean isPass;
	/**
	 * When set, this replaces the regex list entirely in every check.
	 */
	private CheckInputText cit;
	public EditTextWithTip(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Attribute index 0 is the hint and index 1 the password flag; both are read before init()
		// so that init can apply them.
		TypedArray ta = getContext().obtainStyledAttributes(attrs,
				R.styleable.TipEditText);
		String hint = ta.getString(0);
		isPass = ta.getBoolean(1, false);
		if (hint != null)
		{
			this.hint = hint;
		}
		// init must run before addListener, since the listeners attach to the inflated inputText.
		init();
		addListener();
	}
	private void addListener()
	{
		addInputTextListener();
	}
	private void addPattern(String regex)
	{
		pattern.add(regex);
	}
	private void addTipText(String tips)
	{
		tipText.add(tips);
	}
	private void init()
	{
		inflate(getContext(), R.layout.edittextwithtip, this);
		inputText = (EditText) findViewById(R.id.InputText);
		errorImage = (ImageView) findViewById(R.id.errorImage);
		tip = (TextView) findViewById(R.id.Tip);
		if (isPass)
		{
			// TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD (1 + 128) masks the typed characters.
			inputText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		if (hint != null && !hint.equals(""))
		{
			setHint(hint);
		}
		tipText = new ArrayList<String>();
		pattern = new ArrayList<String>();
	}
	protected void addInputTextListener()
	{
		inputText.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (!hasFocus)
				{
					if (cit == null)
					{
						// Failures here only show the tip and icon; hiding happens in the text
						// watcher, so an error stays visible until the input becomes valid.
						if (!checkInputText())
						{// 错误了
							MyPost.post(new Runnable() {
								
								@Override
								public void run() {
									tip.setVisibility(View.VISIBLE);
									errorImage.setVisibility(View.VISIBLE);
								}
							});
						}
					}
					else
					{
						if (!cit.checkInput())
						{
							MyPost.post(new Runnable() {
								
								@Override
								public void run() {
									tip.setVisibility(View.VISIBLE);
									errorImage.setVisibility(View.VISIBLE);
								}
							});
						}
					}
				}
			}
		});
		inputText.addTextChangedListener(new TextWatcher()
		{
			public void afterTextChanged(Editable s)
			{
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				// Typing never shows an error, it only clears one. A failing regex check still
				// posts the new tip text through checkInputText, so the message is current when
				// focus is lost.
				if (cit == null)
				{
					if (checkInputText())
					{
						MyPost.post(new Runnable() {
							
							@Override
							public void run() {
								tip.setVisibility(View.INVISIBLE);
								errorImage.setVisibility(View.INVISIBLE);
							}
						});
					}
				}
				else
				{
					if (cit.checkInput())
					{
						MyPost.post(new Runnable() {
							
							@Override
							public void run() {
								tip.setVisibility(View.INVISIBLE);
								errorImage.setVisibility(View.INVISIBLE);
							}
						});
					}
				}
			}
		});
	}
	public void addMatchPatternAndTip(String patt, String tips)
	{
		addTipText(tips);
		addPattern(patt);
	}
	public boolean checkForLast()
	{
		// Unlike the focus path, this reports the result to the caller; with cit set,
		// checkInputText delegates to it, so custom checks run here too.
		if (!checkInputText())
		{// 错误了
			MyPost.post(new Runnable() {
				
				@Override
				public void run() {
					tip.setVisibility(View.VISIBLE);
					errorImage.setVisibility(View.VISIBLE);
				}
			});
			return false;
		}
		return true;
	}
	/**
	 * 匹配正则表达式
	 */
	protected boolean checkInputText()
	{
	    if (cit == null)
	    {
		// Patterns are tried in insertion order against the trimmed text, the first failure wins,
		// and with no patterns the input passes. matches() needs the whole string to fit, so with
		// "[0-9a-zA-Z]{6,15}" the 5-character input "abc12" fails at index 0 and that index's tip
		// is shown.
		String inputStr = inputText.getText().toString().trim();
		for (int i = 0; i < pattern.size(); i++)
		{
		    // Copied to a final local so the posted Runnable can read the failing index.
		    final int position = i;
		    if (!Pattern.compile(pattern.get(position)).matcher(inputStr)
			    .matches())
		    {
			MyPost.post(new Runnable() {
				
				@Override
				public void run() {
				    try {
					tip.setText(tipText.get(position));
				    } catch (Exception e) {
					e.printStackTrace();
				    }
				}
			    });
			return false;
		    }
		}
		return true;
	    }
	    else
	    {
		return cit.checkInput();
	    }
	}
	/**
	 * 得到EditText组件
	 */
	public EditText getEditText()
	{
		return inputText;
	}
	public ImageView getErrorImageView()
	{
		return errorImage;
	}
	/**
	 * 获得Hint
	 */
	public String getHint()
	{
		return inputText.getHint().toString();
	}
	/**
	 * 获得输入内容
	 */
	public String getText()
	{
		return inputText.getText().toString().trim();
	}
	public String getTip()
	{
		// Returns the first registered tip and throws IndexOutOfBoundsException if none was added.
		return tipText.get(0);
	}
	public TextView getTipView()
	{
		return tip;
	}
	/**
	 * 设置额外的提示信息
	 * 
	 * @param txt
	 */
	public void setExtraTip(String txt)
	{
		// Sets the text directly, not through MyPost, and leaves visibility unchanged; custom
		// checks use this to choose their own message.
		tip.setText(txt);
	}
	/**
	 * 设置Hint
	 * 
	 * @param hint
	 */
	public void setHint(String hint)
	{
		inputText.setHint(hint);
	}
	/**
	 * 设置输入的类型
	 * 
	 * @param type
	 */
	public void setInputType(int type)
	{
		inputText.setInputType(type);
	}
	/**
	 * 设置自定义的输入检测
	 * 
	 * @param cit
	 */
	public void setNewCheckText(CheckInputText cit)
	{
		this.cit = cit;
	}
	public void setText(String text)
	{
		inputText.setText(text);
	}
}
