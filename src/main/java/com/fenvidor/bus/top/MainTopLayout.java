/*
 * Top area of the home screen that requests weather for the screen size as soon as it is built,
 * then shows the weather text and icon. The constructor sends the request, and this layout, as the
 * MessageSendListener, receives the reply. onMessageRecieved hands the text and image URL to
 * fetchWeatherImage, which loads the image on a new thread. showWeather then posts the result to
 * the main thread, where a photo_in animation reveals it.
 */
package com.fenvidor.bus.top;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvidor.bus.R;
import com.fenvidor.bus.activities.MainActivity;
import com.fenvidor.bus.ksoap.entity.WeatherInfo;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.client.WeatherInfoRequest;
import com.fenvidor.bus.ksoap.message.listener.MessageSendListener;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;
import com.fenvidor.bus.ksoap.sender.MessageSender;

import impl.android.ui.imp.BitmapLocalBuffer;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 首页TOP部分布局<br>
 * 
 */
public class MainTopLayout extends LinearLayout implements MessageSendListener {

    private View weatherView;

    private TextView weatherMss;

    private ImageView weatherIcon;

    public MainTopLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);

        weatherView = LayoutInflater.from(context).inflate(
                R.layout.main_top, null);
        // The fields are set before the request is sent, so a reply arriving at any time finds
        // them.
        weatherMss = (TextView) weatherView.findViewById(R.id.weather_mss);
        weatherIcon = (ImageView) weatherView.findViewById(R.id.weather_icon);
        // 通过KSOAP的消息机制查询天气
        WeatherInfoRequest request = new WeatherInfoRequest(
                MainActivity.windowWidth,
                MainActivity.windowHeigth);
        MessageSender messageSender = new MessageSender(this);
        messageSender.setAutoRetry(true);// 设置自动重发
        messageSender.send(request);// 发送消息
        // The inflated view was created with no parent and joins this layout only here.
        addView(weatherView);
    }

    @Override
    public boolean onError(Exception e, MessageSender client,
            ClientMessage request) {
        e.printStackTrace();
        return false;
    }

    @Override
    public void onMessageRecieved(ServerMessage serverMessage,
            MessageSender client, ClientMessage request) {
        WeatherInfo weatherInfo = (WeatherInfo) serverMessage;
        final String weatherMssString = weatherInfo.getWeatherInfo();
        try {
            final URL weatherImageUrl = new URL(weatherInfo.getImageUrl());
            fetchWeatherImage(weatherMssString, weatherImageUrl);
        } catch (MalformedURLException e) {
            fetchWeatherImage(weatherMssString, null);
            e.printStackTrace();
        }
    }

    /**
     * 通过URL下载天气图片
     * 
     * @param weatherInfo
     * @param imageUrl
     */
    private void fetchWeatherImage(final String weatherInfo, final URL imageUrl) {
    	// Runs on its own thread because Android does not allow network access on the main thread.
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				 // 没有图片地址时只显示天气文字
				 if (imageUrl == null) {
					 showWeather(weatherInfo, null);
					 return;
				 }
				 Bitmap weatherImage;
					try {
						// The local bitmap buffer is checked first, keyed by the URL string; only
						// a miss downloads the image and stores it there for later.
						weatherImage = new BitmapLocalBuffer(getContext()).getBitmap(imageUrl.toString());
						if (weatherImage == null) {
							HttpURLConnection conn = (HttpURLConnection) imageUrl
									.openConnection();
							conn.setDoInput(true);
							conn.connect();
							InputStream inputStream = new BufferedInputStream(
									conn.getInputStream());
							weatherImage = BitmapFactory
									.decodeStream(inputStream);
							new BitmapLocalBuffer(getContext()).putBitmap(imageUrl.toString(), weatherImage);
						}
						BitmapDrawable drawable = new BitmapDrawable(weatherImage);
						showWeather(weatherInfo, drawable);
					} catch (IOException e) {
						showWeather(weatherInfo, null);
					}
			}
		}).start();
       
    }

    private void showWeather(final String weatherInfo, final BitmapDrawable weatherImage) {
		// Views may be changed only on the main thread, and showWeather is always called from the
		// worker thread, so the update is posted to the main looper.
		new Handler(getContext().getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(
                        getContext(), R.anim.photo_in);
                animation
                        .setAnimationListener(new android.view.animation.Animation.AnimationListener() {
                            // Contents are filled in as the animation starts, so they change
                            // together with the photo_in effect on the whole layout.
                            @Override
                            public void onAnimationStart(Animation animation) {
                                // With no image, the icon keeps whatever the layout gave it.
                                if (weatherImage != null) {
                                    weatherIcon.setImageDrawable(weatherImage);

                                }
                                weatherMss.setText(weatherInfo);
                                weatherView.invalidate();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                            }
                        });
                MainTopLayout.this.startAnimation(animation);
            }
        });
	}
}
