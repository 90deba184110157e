/*
 * Lets the user pick a city. It fetches a city list from the server with a POST request, sorts it
 * by initial letter, and shows it under a header. The header holds the detected city, a GPS city
 * label and a grid of fixed hot cities. Detection reads the network provider's last known position
 * and reverse-geocodes it to a locality name. That name is stored under the preference key
 * locationCity, which onCreate reads back next time. The permission request with code 1 and
 * onRequestPermissionsResult join so that a grant resumes the same lookup.
 */
package com.melmera.reward.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.melmera.reward.R;
import com.melmera.reward.adapter.HotCityRecyclerViewAdapter;
import com.melmera.reward.application.RewardApplication;
import com.melmera.reward.bean.CityBean;
import com.melmera.reward.utils.ApiUrls;
import com.melmera.reward.utils.LogUtils;
import com.melmera.reward.utils.PermissionUtils;
import com.melmera.reward.utils.PreferenceUtils;
import com.melmera.reward.utils.VolleySingleton;
import com.melmera.reward.view.CityIndexItem;
import com.melmera.reward.view.QuickIndexBar;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocationCityActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {

    public static String selectedCity;

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.index_bar)
    QuickIndexBar index_bar;

    @BindView(R.id.tv_index)
    TextView tv_index;

    private RecyclerView hotCityRecycler;
    TextView locationCityView;
    /**
     * Filled and sorted by fillCityList; CityAdapter reads it by position, so items added without
     * re-sorting would break its letter labels.
     */
    ArrayList<CityIndexItem> cityList = new ArrayList<>();

    /**
     * Starts from the stored locationCity value and is replaced only by a non-empty name resolved
     * in requestLocation.
     */
    String currentCity;

    private VolleySingleton volleySingleton;

    private LocationManager locationManager;

    private String locationProvider;

    private Geocoder geocoder;


    /**
     * Fixed entries shown in the hot-city grid, in this order.
     */
    private String[] hotCities = {"上海","重庆","成都","深圳","武汉","天津","青岛","杭州","西安","南京"};

    /**
     * Main-thread handler used by showLetter, which clears every pending message on it, so nothing
     * else should post here.
     */
    private Handler handler = new Handler();


    private LocationListener locationListener = new LocationUpdateListener(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_city);
        ButterKnife.bind(this);
        volleySingleton = RewardApplication.getInstance().getVolleySingleton();
        // Empty string when no city has been stored yet.
        currentCity = PreferenceUtils.getString(this,"locationCity","");
        if (TextUtils.isEmpty(currentCity)){
        }
        activity_back.setOnClickListener(this);
        // The response comes back through the Volley queue, so the header setup below finishes on
        // this thread first.
        loadCityList();
        index_bar.setOnLetterChangeListener(new CityLetterChangeListener(this));

        View inflate = getLayoutInflater().inflate(R.layout.header_location_activity, null);

        gpsCityView = (TextView)inflate.findViewById(R.id.gps_location_city);
        locationCityView = (TextView)inflate.findViewById(R.id.location_city);
        locationCityView.setOnClickListener(new LocationCityClickListener(this));
        hotCityRecycler =(RecyclerView)inflate.findViewById(R.id.recyclerview_hot_city);
        // Four columns, so the ten hot cities fill three rows, the last holding two.
        hotCityRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(),4));
        hotCityRecycler.setAdapter(new HotCityRecyclerViewAdapter(getApplicationContext(),hotCities));
        // Added as a header, it shifts list item positions by one, which the item click listener
        // sees.
        listview.addHeaderView(inflate);
        listview.setOnItemClickListener(new CityItemClickListener(this));
    }


    /**
     * Prepares the geocoder and location manager, then checks the fine-location permission on
     * Android 6.0 and later. With the permission, the lookup runs at once. Without it, request
     * code 1 is sent and onRequestPermissionsResult continues. Below 6.0 the install-time grant
     * applies, so the lookup runs directly.
     */
    private void initLocation(Activity activity) {
        geocoder = new Geocoder(activity);
        this.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

        locationProvider = LocationManager.NETWORK_PROVIDER;

        Criteria criteria = new Criteria();
        //要求精确定位
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        //设置不需要获取海拔方向数据
        criteria.setAltitudeRequired(false);
        //设置不需要获取方位方向数据
        criteria.setBearingRequired(false);
        //设置不允许产生资费
        criteria.setCostAllowed(false);
        //设置低功耗
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean permisson = PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (permisson) {
                requestLocation();
            } else {
                // True when the user has denied the request before; both branches still ask again,
                // the first adding a toast.
                boolean b = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
                if (b) {
                    Toast.makeText(this, "您已禁止该权限，需要重新开启。", Toast.LENGTH_SHORT).show();
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                }
            }
        } else {
            requestLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Reads only the first result, matching the single permission requested with code
                // 1.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestLocation();
                } else
                    Toast.makeText(this, "请授予程序所需权限", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Reverse-geocodes the position and joins the locality of each returned address, then drops
     * the final character. For example, a locality of 深圳市 yields 深圳. A null location falls back to
     * 0.0, 0.0, and an IOException leaves the list null, so the result is an empty string.
     */
    String resolveCityName(Location location) {
        double latitude;
        double longitude;
        List<Address> addList = null;
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();

            LogUtils.log("location", latitude + "weidu" + longitude);
        } else {
            System.out.println("无法获取地理信息");
            latitude = 0.0;
            longitude = 0.0;
        }
        try {
            // Asks for at most one result, so the loop below normally joins a single locality.
            addList = this.geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String cityName = "";
        if (addList != null && addList.size() > 0) {
            for (int i = 0; i < addList.size(); i++) {
                Address add = addList.get(i);
                if (add.getLocality() != null) {
                    cityName += add.getLocality();
                }
            }
        }
        //去掉最后一个字符
        if(cityName.length()!=0){
            cityName = cityName.substring(0, cityName.length() - 1);
        }
        return cityName;
    }

    /**
     * Declares SecurityException because both LocationManager calls need the location grant. In
     * this class it is called only after the permission check passes or the grant callback
     * arrives. Only a non-empty name overwrites currentCity, the header label and the stored
     * preference, so a failed lookup keeps the previous value.
     */
    private void requestLocation() throws SecurityException {
        Location location = this.locationManager.getLastKnownLocation(this.locationProvider);
        String name = resolveCityName(location);

        if (name != null&&name.length()!=0) {
            LogUtils.log("queryed_name", name);
            currentCity = name;
            locationCityView.setText(currentCity);
            PreferenceUtils.putString(this, "locationCity", name);

        }


        // Update interval at least 30000 ms and distance at least 50 m, delivered to the
        // locationListener instance.
        this.locationManager.requestLocationUpdates(this.locationProvider, 30000, 50, locationListener);

        // Removal matches by listener instance, so it must be the same object registered above.
        this.locationManager.removeUpdates(locationListener);
    }

    private void loadCityList() {
        StringRequest request = new StringRequest(Request.Method.POST, ApiUrls.CITY_LIST_URL, new CityResponseListener(this), new CityErrorListener(this));
        // Timeout of 10000 ms with zero retries; the backoff multiplier 1.0 only matters when
        // retries occur.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        volleySingleton.addToRequestQueue(request);
    }


    /**
     * Appends one CityIndexItem per result and sorts the whole list, so a second call would add
     * duplicate entries. The adapter's labels rely on equal first letters ending up adjacent after
     * this sort.
     */
    void fillCityList(List<CityBean.ResultBean> resultBeanList) {
        for (int i = 0; i < resultBeanList.size(); i++) {
            CityIndexItem cityIndexItem = new CityIndexItem(resultBeanList.get(i).getName(), resultBeanList.get(i).getFirstLetter());
            cityList.add(cityIndexItem);
        }
        Collections.sort(cityList);
    }


    /**
     * Holds a row's two text views so recycled rows skip the findViewById lookups.
     */
    static class CityViewHolder {
        TextView nameView;
        TextView pinyinView;
    }
    TextView gpsCityView ;

    /**
     * Shows a row's letter label only when its first pinyin character differs from the row above.
     * For example, rows starting B, B, C show the label on the first and third rows only.
     */
    class CityAdapter extends BaseAdapter {

        /**
         * Scratch values recomputed on every getView call; they carry nothing between rows.
         */
        private String currentLetter;
        private String previousLetter;

        @Override
        public int getCount() {
            return cityList.size();
        }

        @Override
        public Object getItem(int position) {
            return cityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CityViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.quick_index_item, null);
                holder = new CityViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.pinyinView = (TextView) convertView.findViewById(R.id.tv_pinyin);
                convertView.setTag(holder);
            } else {
                holder = (CityViewHolder) convertView.getTag();
            }
            CityIndexItem indexItem = (CityIndexItem) getItem(position);
            currentLetter = String.valueOf(indexItem.pinyin.charAt(0));
            if (position == 0) {
                // Row 0 has no predecessor; the dash is compared instead, so its label shows
                // unless its pinyin itself starts with a dash.
                previousLetter = "-";
            } else {
                previousLetter = String.valueOf(((CityIndexItem) getItem(position - 1)).pinyin.charAt(0));
            }
            // Visibility is set in both branches because a recycled view keeps whatever state its
            // previous row left.
            if (currentLetter.equals(previousLetter)) {
                holder.pinyinView.setVisibility(View.GONE);
            } else {
                holder.pinyinView.setVisibility(View.VISIBLE);
            }
            holder.nameView.setText(indexItem.name);
            holder.pinyinView.setText(String.valueOf(indexItem.pinyin.charAt(0)));
            return convertView;
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back button registers this listener in onCreate, so other ids fall through.
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
        }
    }

    /**
     * Cancels any pending hide and schedules a new HideLetterRunnable after 1000 ms. With rapid
     * letter changes, the label stays until one second after the last change.
     */
    protected void showLetter(String letter) {
        tv_index.setVisibility(View.VISIBLE);
        tv_index.setText(letter);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new HideLetterRunnable(this), 1000);
    }

    /**
     * Opens log.txt in the external storage root in append mode; closing the buffered writer
     * flushes the text and closes the wrapped streams.
     */
    private static void writeLog(String log) {
        String filePath = android.os.Environment.getExternalStorageDirectory().getPath() + "/log.txt";
        FileOutputStream outputStream = null;
        OutputStreamWriter outputStreamWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            outputStream = new FileOutputStream(filePath, true);
            outputStreamWriter = new OutputStreamWriter(outputStream);
            bufferedWriter = new BufferedWriter(outputStreamWriter);
            bufferedWriter.write(log);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
