/*
 * Builds an invite QR code for the logged-in user, rounds its corners and stamps it onto three
 * pairs of red-packet backgrounds: one image of each pair is shown, the other is shared. The pairs
 * go into shareQRCodeBeans, and a ViewPager adapter pages through that list by index. currentPage,
 * updated by the adapter, chooses which pair the share button saves to storage and passes to the
 * Umeng share board. shareListener turns share results into toasts and analytics events.
 * onActivityResult forwards results to UMShareAPI, and onCreate must fill the list before
 * setupViewPager runs.
 */
package com.melmera.reward.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.melmera.reward.R;
import com.melmera.reward.bean.ShareQRCodeBean;
import com.melmera.reward.utils.QrCodeUtil;
import com.melmera.reward.utils.QrCodeUtil2;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.utils.ToastUtil;
import com.zhy.a.a.g;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class QRCodeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.share1)
    TextView share1;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private Bitmap qrBitmap;
    private String userId;
    private Bitmap placeholderBitmap;
    private Bitmap redPacketBitmap1;
    private Bitmap redPacketBitmap2;
    private Bitmap redPacketBitmap3;
    private Bitmap shareRedPacketBitmap1;
    private Bitmap shareRedPacketBitmap2;
    private Bitmap shareRedPacketBitmap3;
    private PagerAdapter pagerAdapter;
    private int currentPage;
    private int screenWidth;
    private int screenHeight;
    /**
     * Camera folder on external storage, used when that storage is mounted.
     */
    private String saveDir = Environment.getExternalStorageDirectory() + File.separator +
            Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
    /**
     * Used under the app's private files folder when external storage is not mounted.
     */
    private String relativePicDir = "/qrcode/pic/";
    /**
     * List index equals pager position; each entry pairs a display bitmap with a share bitmap.
     */
    private ArrayList<ShareQRCodeBean> shareQRCodeBeans = new ArrayList<ShareQRCodeBean>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        ZXingLibrary.initDisplayOpinion(this);
        ButterKnife.bind(this);
        activity_title.setText("分享二维码图片");
        /********按钮背景色渐变********/
        GradientDrawable drawable_bg = new GradientDrawable(
                GradientDrawable.Orientation.TL_BR, new int[]{0xFFFF5200, 0xFFFD8C56});
        drawable_bg.setShape(GradientDrawable.RECTANGLE);//设置矩形
        drawable_bg.setGradientType(GradientDrawable.LINEAR_GRADIENT); //设置线性渐变
        drawable_bg.setCornerRadius(100);
        // setBackground only exists from API 16, so older devices use the older setter.
        if (Build.VERSION.SDK_INT < 16) {
            share1.setBackgroundDrawable(drawable_bg);
        } else {
            share1.setBackground(drawable_bg);
        }

        Intent intent = getIntent();
        double redpacketMoney = intent.getDoubleExtra("redpacketMoney", 0.0);

        //获取登录用户的userId
        userId = SharedPrefsUtil.getLoginString(QRCodeActivity.this, "userId", "-1");
        String finalUrlStr = "http://www.app-host.example/invitePage.html?userId=" + userId;
        // Sizes are given in dp so the code has the same physical size on all screens; at density
        // 2.0, 150dp becomes 300 pixels.
        qrBitmap = QrCodeUtil.createQrCode(finalUrlStr, dpToPx(this, 150), dpToPx(this, 150),
                BitmapFactory.decodeResource(getResources(), R.drawable.share_logo_icon));
        // Radius is 10 pixels; the same rounded bitmap is reused for all six images.
        Bitmap roundedQrBitmap = roundCorners(qrBitmap, 10);
        //获取设备屏幕的宽高
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;

        // x is 371 minus half the 150dp code width, and y is 140dp; at density 2.0 this gives
        // (221, 280).
        PointF roundBitmapPosition = new PointF(371 - dpToPx(this, 75), dpToPx(this, 140));

        // Each background is decoded separately, and the same code is placed at the same position
        // on all six images.
        redPacketBitmap1 = QrCodeUtil2.overlayAt(BitmapFactory.decodeResource
                (getResources(), R.drawable.red_packet_icon1), roundedQrBitmap, roundBitmapPosition);
        redPacketBitmap2 = QrCodeUtil2.overlayAt(BitmapFactory.decodeResource
                (getResources(), R.drawable.red_packet_icon2), roundedQrBitmap, roundBitmapPosition);
        redPacketBitmap3 = QrCodeUtil2.overlayAt(BitmapFactory.decodeResource
                (getResources(), R.drawable.red_packet_icon3), roundedQrBitmap, roundBitmapPosition);
        shareRedPacketBitmap1 = QrCodeUtil2.overlayAt(BitmapFactory.decodeResource
                (getResources(), R.drawable.share_red_packet_icon1), roundedQrBitmap, roundBitmapPosition);
        shareRedPacketBitmap2 = QrCodeUtil2.overlayAt(BitmapFactory.decodeResource
                (getResources(), R.drawable.share_red_packet_icon2), roundedQrBitmap, roundBitmapPosition);
        shareRedPacketBitmap3 = QrCodeUtil2.overlayAt(BitmapFactory.decodeResource
                (getResources(), R.drawable.share_red_packet_icon3), roundedQrBitmap, roundBitmapPosition);

        // Adding in this order fixes which background appears on pages 0, 1 and 2.
        ShareQRCodeBean shareQRCodeBean1 = new ShareQRCodeBean(redPacketBitmap1, shareRedPacketBitmap1);
        ShareQRCodeBean shareQRCodeBean2 = new ShareQRCodeBean(redPacketBitmap2, shareRedPacketBitmap2);
        ShareQRCodeBean shareQRCodeBean3 = new ShareQRCodeBean(redPacketBitmap3, shareRedPacketBitmap3);
        shareQRCodeBeans.add(shareQRCodeBean1);
        shareQRCodeBeans.add(shareQRCodeBean2);
        shareQRCodeBeans.add(shareQRCodeBean3);

        setupViewPager();
        activity_back.setOnClickListener(this);
        share1.setOnClickListener(this);
    }

    // ViewPager设置适配器
    private void setupViewPager() {
        //卡片间隔
        viewpager.setPageMargin(100);
        //取消边缘卡片回收
        viewpager.setOffscreenPageLimit(3);
        // Keeping the adapter in a field lets other code refer to it after it is set.
        viewpager.setAdapter(pagerAdapter = new PagerAdapter() {

            // Records the page on screen into currentPage before each update, so the share button
            // acts on the visible card. With three items, getCount() - 1 and getLastPosition() are
            // both 2, so an end position passes through unchanged.
            @Override
            public void startUpdate(ViewGroup container) {
                super.startUpdate(container);
                ViewPager vp = (ViewPager) container;
                currentPage = vp.getCurrentItem();
                if (currentPage == 0) {
                    currentPage = getFirstPosition();
                } else if (currentPage == (getCount() - 1)) {
                    currentPage = getLastPosition();
                }
                vp.setCurrentItem(currentPage, false);
            }

            private int getPageCount() {
                return shareQRCodeBeans.size();
            }

            // Maps a pager position onto the list by modulo. Because getCount equals the list
            // size, positions 0 to 2 map to themselves; an empty list would make this divide by
            // zero.
            private int toRealPosition(int position) {
                return position % getPageCount();
            }

            private int getLastPosition() {
                return shareQRCodeBeans.size() - 1;
            }

            private int getFirstPosition() {
                return 0;
            }

            // Returning POSITION_NONE makes the pager rebuild every page whenever the adapter
            // reports a data change.
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }


            /**
             * 为每一页创建显示红包图片的视图
             */
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // FIT_XY stretches the bitmap to the page size, whatever its aspect ratio.
                ImageView imageView = new ImageView(QRCodeActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                int ran = toRealPosition(position);
                imageView.setImageBitmap(shareQRCodeBeans.get(ran).getRedPacketBitmap());
                container.addView(imageView);
                // The view itself is the key object, which is why isViewFromObject compares by
                // identity.
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return shareQRCodeBeans.size();
            }
        });


        // The first argument makes the pager draw its pages in reverse order.
        viewpager.setPageTransformer(true, new g());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;

            case R.id.share1:
                // The share image of the visible page is written to storage first; the same
                // bitmap, not the saved file, then goes to the share board.
                saveBitmap(shareQRCodeBeans.get(currentPage).getShareBitmap());
                ShareBoardConfig config = new ShareBoardConfig();
                config.setTitleVisibility(false);
                config.setIndicatorVisibility(false);
                UMImage image = new UMImage(QRCodeActivity.this, shareQRCodeBeans.get(currentPage).getShareBitmap());
                // The board lists five platforms, and every outcome is reported to shareListener.
                new ShareAction(QRCodeActivity.this).withMedia(image)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                        .setCallback(shareListener).open(config);
                MobclickAgent.onEvent(QRCodeActivity.this, "QRCodePage_KeepAndShareClick");

                break;

            default:
                break;
        }
    }

    private int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 75dp at density 1.5 gives 112.5
        // + 0.5, which becomes 113.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);

    }

    public Bitmap roundCorners(Bitmap bitmap, float roundPx) {
        // The output starts fully transparent; ARGB_8888 keeps an alpha channel, so the cut
        // corners can stay transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();

        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        //使用抗锯齿
        paint.setAntiAlias(true);

        //绘制圆角矩形，第二个参数是x半径，第三个参数是y半径
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        // The white rounded rectangle serves only as a mask; its colour does not appear in the
        // result.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        //只保留原图与圆角矩形重叠的部分
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        //绘制图像
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // WeChat and Moments successes only log an event with no toast. Any platform not
            // matched here, not just Sina, falls into the final branch and is logged as
            // "SinaSuccess".
            if (platform == SHARE_MEDIA.WEIXIN) {
                MobclickAgent.onEvent(QRCodeActivity.this, "QRCodePage_Share", "WeiXinSuccess");
            } else if (platform == SHARE_MEDIA.QQ) {
                ToastUtil.showToast(QRCodeActivity.this, "分享成功", Toast.LENGTH_LONG);
                MobclickAgent.onEvent(QRCodeActivity.this, "QRCodePage_Share", "QQSuccess");
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                MobclickAgent.onEvent(QRCodeActivity.this, "QRCodePage_Share", "WeiXinCircleSuccess");
            } else if (platform == SHARE_MEDIA.QZONE) {
                ToastUtil.showToast(QRCodeActivity.this, "分享成功", Toast.LENGTH_LONG);
                MobclickAgent.onEvent(QRCodeActivity.this, "QRCodePage_Share", "QzoneSuccess");
            } else {
                ToastUtil.showToast(QRCodeActivity.this, "分享成功", Toast.LENGTH_LONG);
                MobclickAgent.onEvent(QRCodeActivity.this, "QRCodePage_Share", "SinaSuccess");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Failure and cancel toasts are shown for every platform except the two WeChat
            // targets.
            if (platform != SHARE_MEDIA.WEIXIN && platform != SHARE_MEDIA.WEIXIN_CIRCLE) {
                ToastUtil.showToast(QRCodeActivity.this, "分享失败", Toast.LENGTH_LONG);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (platform != SHARE_MEDIA.WEIXIN && platform != SHARE_MEDIA.WEIXIN_CIRCLE) {
                ToastUtil.showToast(QRCodeActivity.this, "分享取消", Toast.LENGTH_LONG);
            }
        }
    };

    public String saveBitmap(Bitmap shareBitMap) {
        // Uses the public camera folder when external storage is mounted, otherwise the app's own
        // files folder.
        String myjpgDir = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            myjpgDir = saveDir;
        } else {
            myjpgDir = this.getFilesDir().getAbsolutePath() + relativePicDir;
        }
        File file;
        try {
            // A fixed file name means every save overwrites the previous image.
            file = new File(myjpgDir + "qr_code.jpg");
            if (!file.exists()) {
                // The parent folders are created only when the file does not exist yet, which
                // covers the first save into the fallback folder.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream fout = new FileOutputStream(file);
            try {
                // Quality 100 is the highest JPEG setting.
                shareBitMap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                fout.flush();
            } finally {
                fout.close();
            }
            // The image is also added to the media store, and the scan broadcast below makes the
            // gallery pick up the saved file.
            MediaStore.Images.Media.insertImage(this.getContentResolver(), shareBitMap, file.toString(), null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            this.sendBroadcast(intent);
            ToastUtil.showToast(QRCodeActivity.this, "保存成功", Toast.LENGTH_SHORT);


        } catch (IOException e) {
            e.printStackTrace();
            // Returns null on any I/O error; the caller in onClick ignores the return value.
            return null;
        }
        return file.getAbsolutePath();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK receives results through this call; without it, share callbacks may not
        // reach shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
