/*
 * Runs the splash screen. It reads the guide-page flag, sends a background request whose non-empty
 * result is stored in StartupPictureStore, and after one second asks the server for a startup ad.
 * If the guide page is still to be shown, or the ad request fails or returns nothing usable, the
 * activity moves straight on. Otherwise it loads the ad image with Glide, shows the skip button
 * and runs a four-second countdown. The countdown's end, a skip click or an ad click (which opens
 * the ad link in a web view) leaves the screen, and onDestroy cancels the delayed runnable, the
 * timer and the ad request.
 */
package com.melmera.reward.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melmera.reward.R;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.StartupBean;
import com.melmera.reward.utils.VolleySingleton;
import com.melmera.reward.utils.FastClickUtils;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.StartupPictureStore;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

  public static final String loginStateKey = "is_login";
  private Handler handler = new Handler();
  private ImageView splashImage;
  private TextView skipButton;
  private VolleySingleton volleySingleton;
  private ImageView adImage;
  /**
   * First entry of the ad response; it stays null until a usable response arrives, which is why
   * the ad click checks it.
   */
  private StartupBean.ResultBean startupResult;
  /**
   * Defaults to true when nothing is stored. It decides whether the ad is shown at all and which
   * screen comes next.
   */
  boolean showGuidePage;
  private String cachedStatus;
  private String cachedLabel;
  /**
   * Created only when an ad is shown, so every use checks it for null.
   */
  private SkipCountDownTimer skipTimer;
  private boolean loggedIn;
  private Runnable splashRunnable;
  /**
   * Kept so onDestroy can cancel the ad request if it is still in flight.
   */
  private StringRequest startupAdRequest;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    volleySingleton = RewardApplication.getInstance().getVolleySingleton();
    loggedIn = SharedPrefsUtil.getLoginBoolean(this, "islogin", false);
    showGuidePage = SharedPrefsUtil.getConfigBoolean(SplashActivity.this, "show_new_guide_page", true);
    fetchStartupPicture();

    splashImage = (ImageView) findViewById(R.id.iv);
    splashImage.setBackgroundResource(R.drawable.splash);

    skipButton = (TextView) findViewById(R.id.btn_click_skip);
    adImage = (ImageView) findViewById(R.id.iv_ad);
    // After one second, request the startup ad picture; without one, move on to the next screen
    splashRunnable = new Runnable() {
      @Override
      public void run() {
        StringRequest getStartUpPictureRequest = new StringRequest(Request.Method.POST, ApiUrls.STARTUP_PICTURE_URL, new Response.Listener<String>() {
          @Override
          public void onResponse(String s) {
            LogUtils.log("tag", "getStartUpPictureRequest:" + s);

            StartupBean startupBean = JsonUtils.fromJson(s, StartupBean.class);

            if (startupBean != null && startupBean.isSuccess()) {
              List<StartupBean.ResultBean> resultBeanList = startupBean.getResult();
              if (resultBeanList != null && resultBeanList.size() > 0) {
                // Only the first entry of the result list is used.
                startupResult = resultBeanList.get(0);
                if (startupResult != null) {
                  // When the guide page is still due, the ad is skipped even though one was
                  // returned.
                  if (showGuidePage) {
                    goToNextScreen();
                  } else {
                    String imageUrl = startupResult.getPictureUrl();
                    adImage.setVisibility(View.VISIBLE);
                    Glide.with(SplashActivity.this).load(ApiUrls.IMAGE_BASE_URL + imageUrl).asBitmap()
                            .into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                              @Override
                              public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                int bitmapWidth = resource.getWidth();
                                int bitmapHeight = resource.getHeight();

                                int width = adImage.getWidth();
                                // Scales the height to keep the bitmap's aspect ratio at the
                                // view's current width. For example, a 1080x1920 bitmap in a
                                // 540-wide view gives 540 * 1920 / 1080 = 960.
                                int height = width * bitmapHeight / bitmapWidth;

                                ViewGroup.LayoutParams params = adImage.getLayoutParams();
                                params.height = height;
                                params.width = width;

                                adImage.setImageBitmap(resource);
                              }
                            });
                    skipButton.setVisibility(View.VISIBLE);
                    // Runs for 4000 ms in total and ticks every 1000 ms, and each tick updates the
                    // skip label.
                    skipTimer = new SkipCountDownTimer(4000L, 1000L);
                    skipTimer.start();
                  }

                } else {
                  goToNextScreen();
                }

              } else {
                goToNextScreen();
              }

            } else {
              goToNextScreen();
            }

          }
        }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError volleyError) {
            LogUtils.log("volleyerror", volleyError.toString());
            goToNextScreen();
          }
        }) {

          @Override
          protected Map<String, String> getParams() throws AuthFailureError {
            Map<String, String> params = new HashMap<>();
            params.put("pictureType", "1");
            return params;
          }
        };
        // A 3000 ms timeout with zero retries means one attempt only. A timeout reaches the error
        // listener and so moves on to the next screen.
        getStartUpPictureRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 0, 1.0f));
        startupAdRequest = getStartUpPictureRequest;
        volleySingleton.addToRequestQueue(getStartUpPictureRequest);
      }
    };
    // Delays the ad request by 1000 ms so the splash image stays visible for at least that long.
    handler.postDelayed(splashRunnable, 1000);

    skipButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Leaves the screen at once. The countdown, if started, keeps running until onDestroy
        // cancels it.
        goToNextScreen();
      }
    });

    adImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int Id = R.id.iv_ad;
        // The click is ignored when FastClickUtils.isRepeatedKey reports the id as repeated, when
        // no ad result has arrived, or when the ad has no link.
        if (!FastClickUtils.isRepeatedKey(Id) && startupResult != null && !TextUtils.isEmpty(startupResult.getVisitUrl())) {
          if (skipTimer != null) {
            // Stopping the countdown keeps onFinish from also starting the next screen after the
            // web view opens.
            skipTimer.cancel();
          }
          Intent webViewIntent = new Intent(SplashActivity.this, LinkWebViewActivity.class);
          webViewIntent.putExtra("url", startupResult.getVisitUrl());
          webViewIntent.putExtra("from", "ad");
          startActivity(webViewIntent);
          // The splash is finished so that pressing Back from the web view does not return to it.
          finish();
        }
      }
    });

  }

  public class SkipCountDownTimer extends CountDownTimer {

    public SkipCountDownTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
      // Integer division truncates the remaining time, so 3500 ms left shows as 3.
      skipButton.setText("点击跳过(" + millisUntilFinished / 1000L + "S)");
    }

    @Override
    public void onFinish() {
      // When the countdown runs out, the activity moves on just as if skip had been pressed.
      goToNextScreen();
    }
  }


  private void fetchStartupPicture() {
    // Uses Volley's default retry policy, unlike the ad request. Nothing in this activity waits
    // for the result.
    StringRequest startupPictureRequest = new StringRequest(Request.Method.POST, StartupPictureStore.requestUrl, new Response.Listener<String>() {
      @Override
      public void onResponse(String s) {
        LogUtils.log("tag", "startupPictureRequest:" + s);
        try {
          JSONObject jsonObject = new JSONObject(s);
          // getBoolean throws JSONException if the key is missing or not a boolean; the catch
          // below then leaves the store unchanged.
          boolean success = jsonObject.getBoolean("success");
          if (success) {
            String result = jsonObject.getString("result");

            if (!TextUtils.isEmpty(result)) {
              // Both store fields get the same value, and only a non-empty result overwrites what
              // they held.
              StartupPictureStore.latestResult = result;
              StartupPictureStore.savedResult = result;
            }
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }

      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError volleyError) {
        // Failures are only logged, and the splash flow goes on without this result.
        LogUtils.log("volleyerror", volleyError.toString());
      }
    });
    volleySingleton.addToRequestQueue(startupPictureRequest);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (handler != null) {
      // Passing null removes every pending callback, including splashRunnable, so no ad request is
      // sent after the activity is destroyed.
      handler.removeCallbacksAndMessages(null);
    }
    if (skipTimer != null) {
      skipTimer.cancel();
    }
    if (startupAdRequest != null) {
      // A cancelled Volley request does not deliver to its listeners, so goToNextScreen is not
      // called after destruction.
      startupAdRequest.cancel();
    }
  }

  public void goToNextScreen() {
    // Chooses the guide screen while the guide flag is set and the main FragmentActivity
    // otherwise, then finishes so the splash leaves the back stack.
    if (showGuidePage) {
      startActivity(new Intent(this, GuideActivity.class));
    } else {
      startActivity(new Intent(this, FragmentActivity.class));
    }
    finish();
  }


}
