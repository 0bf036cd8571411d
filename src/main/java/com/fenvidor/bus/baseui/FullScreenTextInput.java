/*
 * An input field that does not take focus itself; a click opens a full-screen dialog where the
 * user types a station and picks from live suggestions. Text typed in the dialog's
 * MyAutoCompleteTextView triggers regetData, which asks BusStationsGetter for matches. Stations
 * whose names contain the current text are highlighted and listed, or one placeholder entry is
 * listed instead. Choosing a list item, or pressing OK with input that isInputRight accepts,
 * copies the value back into this field and dismisses the dialog. The view must be created with an
 * Activity context, because the dialog is built during construction.
 */
package com.fenvidor.bus.baseui;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fenvidor.bus.R;
import com.fenvidor.bus.ksoap.entity.StationFuzzyQuery;
import com.fenvidor.bus.utils.MyPost;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 用于输入公交车站的一个输入框，单击后全屏呈现一个全屏输入框
 */
public class FullScreenTextInput extends EditText {
    final String TAG = "FullScreenTextInput";
    /**
     * Each field has its own getter, but the cache behind it is static and so shared.
     */
    private BusStationsGetter stationsGetter = new BusStationsGetter();

    Dialog dialog;
    /**
     * This holds either highlighted station names or a single placeholder entry. isInputRight
     * decides by looking at item 0.
     */
    ArrayAdapter<CharSequence> arrayAdapter = new ArrayAdapter<>(getContext(), R.layout.baseui_station_name_item);
    MyAutoCompleteTextView stationMACTV;
    EditText et;
    Button okBTN;
    ListView downListLV;
    /**
     * The toast is created once in initSetting and reused for every rejected OK press.
     */
    Toast toast;
    ProgressBar loddingProgressBar;

    /**
     * When false, OK accepts the raw input without checking the suggestion list.
     */
    boolean isFuzzy = true;

    public FullScreenTextInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSetting();
    }

    private void initFullScreenInputDialog(){
        Context _context = getContext();
        // A Dialog needs an Activity context. Any other context makes the constructor throw below.
        if(_context instanceof Activity){
            dialog = new Dialog(_context, R.style.Dialog_Fullscreen);
            dialog.setContentView(R.layout.baseui_fullscreen_input);
            stationMACTV = ((MyAutoCompleteTextView)dialog.findViewById(R.id.stationMACTV));
            okBTN = ((Button)dialog.findViewById(R.id.okBTN));
            downListLV = (ListView) dialog.findViewById(R.id.woyun);
            loddingProgressBar = (ProgressBar) dialog.findViewById(R.id.loddingProgressBar);
            // The spinner stays hidden until the dialog field reports its waiting state.
            loddingProgressBar.setVisibility(INVISIBLE);


            downListLV.setAdapter(arrayAdapter);

            // The dialog field shows the same hint as this field.
            stationMACTV.setHint(getHint());
            stationMACTV.setNeedNetQuestListener(new MyAutoCompleteTextView.NeedNetQuestListener() {
                /**
                 * 当需要获取新的数据时本方法会被调用
                 *
                 * @param key 用来去网络取数据的条件
                 */
                @Override
                public void needNetQuest(String key) {
                    regetData(key);
                }
            });


            stationMACTV.setStateChangeListener(new MyAutoCompleteTextView.StateChangeListener() {
                @Override
                public void onWaittingStateChanged(final boolean b) {
                    // The waiting state maps to spinner visibility. The change goes through
                    // MyPost.post, like the other callbacks here, since waiting-state changes
                    // start from getStations.
                    final int visibility = b ? VISIBLE : INVISIBLE;
                    MyPost.post(new Runnable() {
                        @Override
                        public void run() {
                            loddingProgressBar.setVisibility(visibility);
                        }
                    });
                }
            });

            dialog.setTitle(R.string.app_name);
            okBTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean inputRight = isInputRight();
                    if (inputRight == false){
                        MyPost.post(new Runnable() {
                            @Override
                            public void run() {
                                // Cancelling first makes repeated rejected taps restart the toast
                                // instead of queueing more.
                                toast.cancel();
                                toast.show();
                            }
                        });
                        return;
                    }
                    InputMethodManager inputMethodManager = (InputMethodManager)getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
                    // Dismissal waits until the input method reports that it has hidden the
                    // keyboard.
                    boolean hidit = inputMethodManager.hideSoftInputFromWindow(stationMACTV.getWindowToken(),
                            0, new ResultReceiver(null) {
                                @Override
                                protected void onReceiveResult(int resultCode, Bundle resultData) {
                                    MyPost.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            });
                    // A false return means no hide request went out, so the result receiver will
                    // not fire. The dialog is dismissed directly instead.
                    if (!hidit){
                        MyPost.post(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            });
            downListLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Log.i("ItemClick", "onItemClick:" + adapterView.getAdapter().getItem(i).toString());
                    String clickedItem = adapterView.getAdapter().getItem(i).toString();
                    // The two placeholder entries added by regetData cannot be selected, so
                    // tapping them leaves the dialog open.
                    if (!clickedItem.equals("\u672a\u67e5\u8be2\u5230\u76f8\u5173\u6570\u636e") && !clickedItem.equals("\u7f51\u7edc\u7e41\u5fd9\u8bf7\u7a0d\u540e\u91cd\u8bd5")) {
                        setText(adapterView.getAdapter().getItem(i).toString());
                        dialog.dismiss();
                    }
                }
            });
        }else{
            throw new RuntimeException("\u6784\u9020Dialog\u7684\u65f6\u5019\u8bf7\u4f7f\u7528Activity.this,\u4f5c\u4e3aContext\u7684\u53c2\u6570\u4f20\u8fdb\u6765\uff0c\u4e0d\u8981\u4f7f\u7528ApplicationContext,\u5177\u4f53\u539f\u56e0\u7814\u7a76\u4e2d...");
        }
    }



    private void initSetting() {
        toast = Toast.makeText(getContext(), "\u8bf7\u8f93\u5165\u7ebf\u8def\u53f7\u3001GPS\u4f4d\u70b9\u53f7\u6216\u9009\u62e9\u7ad9\u70b9\u540d\u79f0", Toast.LENGTH_SHORT);
        // Not focusable, so touching this field opens the dialog instead of a keyboard on the
        // field itself.
        setFocusable(false);

        initFullScreenInputDialog();

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String myText = FullScreenTextInput.this.getText().toString().trim();

                MyPost.post(new Runnable() {
                    @Override
                    public void run() {
                        // The trimmed current value is copied into the dialog field with the
                        // cursor at its end. The soft keyboard is then toggled, and the dialog is
                        // shown.
                        stationMACTV.setText(myText);
                        stationMACTV.setSelection(myText.length());
                        InputMethodManager inputMethodManager = (InputMethodManager)getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
                        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        dialog.show();
                    }
                });
            }
        });

    }



    /**
     * Returns null for null or blank search text. Otherwise every non-overlapping occurrence gets
     * a background span. For example, "ab" in "abxab" marks 0–2 and 3–5, while "aa" in "aaa" marks
     * only 0–2, because the search resumes after each match.
     */
    public SpannableString highLightWorlds(String tempWord, Object nowWord) {
        if (tempWord == null || tempWord.trim().equals(""))
            return null;
        String txt = nowWord.toString();
        SpannableString ss = new SpannableString(txt);
        int st = 0;
        while (txt.indexOf(tempWord, st) != -1) {
            int start = txt.indexOf(tempWord, st);
            ss.setSpan(new BackgroundColorSpan(Color.rgb(0x33, 0xff, 0xe5)), start, start + tempWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            st = start + tempWord.length();
        }
        return ss;
    }

    /**
     * 根据当前输入判断输入内容是否正确，并且对ArrayAdapter中第一项数据进行判断
     */
    public boolean isInputRight() {
        boolean isRight = false;

        String input = stationMACTV.getText().toString().trim();
        Log.i(TAG, "input:" + input);
        Log.i(TAG, "isFuzzy:" + isFuzzy);
        if (isFuzzy) {
            // A placeholder at the top means the last query found nothing or failed, so OK is
            // refused.
            if (arrayAdapter.getCount() > 0 &&
                    ("\u672a\u67e5\u8be2\u5230\u76f8\u5173\u6570\u636e".trim().equals(arrayAdapter.getItem(0).toString().trim()) ||
                            ("\u7f51\u7edc\u7e41\u5fd9\u8bf7\u7a0d\u540e\u91cd\u8bd5".trim().equals(arrayAdapter.getItem(0).toString().trim())))) {
                //第一项是没有结果或网络繁忙的提示，表明未正确输入
                Log.i(TAG, "\u8fdb\u5165\u6ca1\u6709\u67e5\u8be2\u7ed3\u679c\u6216\u6ca1\u6709\u7f51\u7edc\u8bbf\u95ee\uff01");
                return false;
            } else {
                if (arrayAdapter.getCount() > 0) {
                    // The first suggestion wins even if the typed text differs from it.
                    setText(arrayAdapter.getItem(0).toString().trim());
                    Log.i(TAG, "\u52a0\u5165\u7b2c\u4e00\u884c\u7684\u6570\u636e\uff01");
                    isRight = true;
                } else {
                    // With no suggestions, only three inputs are accepted: empty input, five
                    // digits not starting with 0 (such as "12345"), or one to three digits with an
                    // optional a/b suffix (such as "12" or "305B"). A value like "1000" is
                    // rejected.
                    if (input.length() == 0 ||
                            Pattern.compile("[1-9][0-9]{4}").matcher(input).matches() ||
                            Pattern.compile("[1-9][0-9]{0,2}[abAB]?").matcher(input).matches()
                            ) {
                        Log.i(TAG, "\u52a0\u5165\u6b63\u786e\u7684\u7ebf\u8def\u53f7\u6216GPS\u53f7\uff01");
                        setText(input);
                        isRight = true;
                    } else {
                        isRight = false;
                    }
                }
            }

        } else {
            //若不使用模糊查询
            Log.i(TAG, "\u4e0d\u8fdb\u884c\u6a21\u7cca\u67e5\u8be2\uff01");
            setText(input);
            isRight = true;
        }

        return isRight;
    }

    public void regetData(String keyWord) {
        // Keys that are trimmed and shorter than two characters, or that are in the fixed set of
        // generic words, are not queried; the list is just cleared.
        final String key = keyWord.trim();
        Set<String> keySet = new HashSet<>();
        keySet.add("");
        keySet.add("\u7ad9");
        keySet.add("\u8f66");
        keySet.add("\u516c");
        keySet.add("\u4ea4");
        keySet.add("\u516c\u4ea4");
        keySet.add("\u516c\u4ea4\u7ad9");
        keySet.add("\u4ea4\u7ad9");
        if ((keySet.contains(key) || key.length() < 2) == false) {
            try {
                stationsGetter.getStations(stationMACTV, key, new BusStationsGetter.DataReadyLisener() {
                    @Override
                    public void onDataReady(StationFuzzyQuery message) {
                        final StationFuzzyQuery.Store[] stores = message.getStores();
                        if (stores != null && stores.length > 0) {
                            MyPost.post(new Runnable() {
                                @Override
                                public void run() {
                                    arrayAdapter.clear();
                                    for (int i = 0; i < stores.length; i++) {
                                        final String stationName = stores[i].getStation();
                                        // Results are filtered against the dialog's current text,
                                        // not the key. A cached prefix reply is broader than the
                                        // query, and the user may have typed more since.
                                        if (stationName.contains(stationMACTV.getText().toString())) {
                                            final SpannableString spannableString = highLightWorlds(stationMACTV.getText().toString(), stationName);
                                            // The span is null only when the current text is
                                            // blank. In that case nothing is added, and the
                                            // empty-list branch below clears the list.
                                            if (spannableString != null) {
                                                arrayAdapter.add(spannableString);
                                            }

                                        }
                                    }
                                    if (arrayAdapter.isEmpty()) {
                                        arrayAdapter.add("\u672a\u67e5\u8be2\u5230\u76f8\u5173\u6570\u636e");
                                        // With fewer than two characters typed, the placeholder is
                                        // removed again and the list is left empty.
                                        if (stationMACTV.getText().length() < 2) {
                                            arrayAdapter.clear();
                                        }
                                    }
                                    // Every branch ends the waiting state, which hides the
                                    // spinner.
                                    stationMACTV.setWaittingStateFalse();
                                }
                            });

                        } else {
                            MyPost.post(new Runnable() {
                                @Override
                                public void run() {
                                    arrayAdapter.clear();
                                    arrayAdapter.add("\u672a\u67e5\u8be2\u5230\u76f8\u5173\u6570\u636e");
                                    stationMACTV.setWaittingStateFalse();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(final Exception e) {
                        // Errors from the getter show the busy placeholder, which isInputRight and
                        // onItemClick both reject.
                        e.printStackTrace();
                        MyPost.post(new Runnable() {
                            @Override
                            public void run() {
                                if (arrayAdapter != null) {
                                    arrayAdapter.clear();
                                    arrayAdapter.add("\u7f51\u7edc\u7e41\u5fd9\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                                    stationMACTV.setWaittingStateFalse();
                                }
                            }
                        });
                    }
                });
            } catch (Exception e) {
                // This covers exceptions thrown synchronously by getStations, shown as the
                // no-results placeholder.
                MyPost.post(new Runnable() {
                    @Override
                    public void run() {
                        arrayAdapter.clear();
                        arrayAdapter.add("\u672a\u67e5\u8be2\u5230\u76f8\u5173\u6570\u636e");
                        stationMACTV.setWaittingStateFalse();
                    }
                });
                Log.w(TAG, "\u4ece\u670d\u52a1\u5668\u67e5\u8be2\u6570\u636e\u51fa\u9519\u4e86,key=" + key);
            }
        } else {
            MyPost.post(new Runnable() {
                @Override
                public void run() {
                    if (arrayAdapter != null) {
                        arrayAdapter.clear();
                    }
                }
            });
        }
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        super.setFilters(filters);
        // The null check covers calls that arrive before initSetting builds the dialog. Later
        // filters are mirrored onto the dialog field.
        if (stationMACTV != null) {
            stationMACTV.setFilters(filters);
        }
    }

    public void setFuzzyQuery(boolean fuzzy) {
        // isFuzzy is stored here even when the dialog field does not exist yet.
        isFuzzy = fuzzy;
        if (stationMACTV != null) {
            Log.i(TAG, "\u624b\u52a8\u8bbe\u7f6e\u5168\u5c4f\u8f93\u5165\u6846\u6a21\u7cca\u67e5\u8be2\u4e3a" + fuzzy);
            stationMACTV.setFuzzyQuery(fuzzy);
        }
    }
}
