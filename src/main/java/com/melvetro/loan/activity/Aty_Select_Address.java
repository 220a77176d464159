/*
 * Runs a three-level province, city and county picker that returns the chosen area to the calling
 * screen. asynGetAreaList fetches the whole area tree on a worker thread and hands it to
 * mGetAreaHandler, which fills the three lists shared with their adapters. Each tap narrows the
 * lower lists and records ids and names in fields that the complete button later joins into the
 * result intent. The activity also listens for a network location and shows the located city name.
 */
package com.melvetro.loan.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.melvetro.loan.R;
import com.melvetro.loan.adapter.Adapter_Select_City;
import com.melvetro.loan.adapter.Adapter_Select_County;
import com.melvetro.loan.adapter.Aty_Select_Area_Adapter;
import com.melvetro.loan.base.BeeBaseActivity;
import com.melvetro.loan.beeUtils.CommonUtils;
import com.melvetro.loan.constant.Constants;
import com.melvetro.loan.httpService.AreaSvc;
import com.melvetro.loan.model.Bee_AreaModel;
import com.melvetro.loan.model.ResultAPI;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.aty_select_adress)
public class Aty_Select_Address extends BeeBaseActivity implements AMapLocationListener {
	/**
	 * Read from the intent extra "mRequestCode", default 0. When it equals
	 * Constants.SELECTALLADDRESS the full province, city and county path is required; otherwise a
	 * single name is returned.
	 */
	private int mRequestCode;

	@ViewInject(R.id.select_address_provice_lv)
	private ListView mProviceLv;

	@ViewInject(R.id.select_address_city_lv)
	private ListView mCityLv;

	@ViewInject(R.id.select_address_county_lv)
	private ListView mCountyLv;

	@ViewInject(R.id.without_data)
	private View mWithoutData;

	@ViewInject(R.id.loading_data)
	private View mLoadingData;

	@ViewInject(R.id.address_current_city_tv)
	private TextView mCurrentCity;

	@ViewInject(R.id.uc_title_complete_tv)
	private TextView mCompleteTv;

	/**
	 * The province id is stored bare, while the city and county ids carry a leading comma. Joining
	 * them gives, for example, province 11, city 1101 and county 110105 as "11,1101,110105".
	 */
	private String mProviceId = "";
	private String mCityId = "";
	private String mCountyId = "";
	// 以选地址的名字
	private String mAddressName = "全部";
	// 地址的名字
	private String mProvinceName = "";
	private String mCityName = "";
	private String mCountyName = "";

	// 定位地图
	private LocationManagerProxy mLocationManagerProxy;
	// 查询地址列表的Thrad
	private Thread mGetAreaThread;

	// 地址列表数据
	private List<Bee_AreaModel> mAreaList;
	private List<Bee_AreaModel> mCityList;
	private List<Bee_AreaModel> mCountyList;

	private Aty_Select_Area_Adapter mAreaAdapter;
	private Adapter_Select_City mCityAdapter;
	private Adapter_Select_County mCountyAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLocationMap();
		// initViews creates the lists and adapters that initData's handler and initClicks'
		// listeners rely on, so it must come before them.
		initViews();
		initData();
		initClicks();
	}

	private void initViews() {
		mCompleteTv.setVisibility(View.VISIBLE);
		setToolBarTitle("选择地区");
		mRequestCode = getIntent().getIntExtra("mRequestCode", 0);
		mAreaList = new ArrayList<Bee_AreaModel>();
		mCityList = new ArrayList<Bee_AreaModel>();
		mCountyList = new ArrayList<Bee_AreaModel>();
		mAreaAdapter = new Aty_Select_Area_Adapter(this, mAreaList);
		mProviceLv.setAdapter(mAreaAdapter);
		mCityAdapter = new Adapter_Select_City(this, mCityList);
		mCityLv.setAdapter(mCityAdapter);
		mCountyAdapter = new Adapter_Select_County(this, mCountyList);
		mCountyLv.setAdapter(mCountyAdapter);

	}

	private void initData() {
		asynGetAreaList();

	}

	private void initLocationMap() {
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		// Registers this activity as the listener, so fixes arrive in
		// onLocationChanged(AMapLocation).
		mLocationManagerProxy.requestLocationData("lbs", -1, 15, this);
		mLocationManagerProxy.setGpsEnable(false);
	}

	private void initClicks() {
		mProviceLv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Choosing a province resets the city and county ids and names. Without this, a
				// city from a previously chosen province would leak into the result.
				mProviceId = mAreaList.get(position).getBee_areaId() + "";
				mProvinceName = mAreaList.get(position).getBee_areaName();
				mCityId = mCountyId = mCityName = mCountyName = "";

				mAreaAdapter.selectItem(position);
				// Passing -1 clears the city highlight.
				mCityAdapter.selectItem(-1);

				mCityList.clear();
				mCountyList.clear();
				mCityList.addAll(mAreaList.get(position).getCityList());
				mCityAdapter.notifyDataSetChanged();
				// The first city's counties are shown only as a preview. mCityId stays empty until
				// a city is actually tapped.
				if (mCityList != null && mCityList.size() > 0 && mCityList.get(0).getCountyList().size() > 0) {
					mCountyList.addAll(mCityList.get(0).getCountyList());
				}
				mCountyAdapter.notifyDataSetChanged();
				mAreaAdapter.notifyDataSetChanged();
			}
		});
		mCityLv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The comma prefix lets the id be appended directly after mProviceId.
				mCityId = "," + mCityList.get(position).getBee_areaId();
				mCityName = mCityList.get(position).getBee_areaName();
				mCountyId = mCountyName = "";
				mCityAdapter.selectItem(position);
				mCountyAdapter.selectItem(-1);
				mCityAdapter.notifyDataSetChanged();
				mCountyList.clear();
				mCountyList.addAll(mCityList.get(position).getCountyList());
				mCountyAdapter.notifyDataSetChanged();
			}
		});
		mCountyLv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mCountyName = mCountyList.get(position).getBee_areaName();
				mCountyId = "," + mCountyList.get(position).getBee_areaId();
				mCountyAdapter.selectItem(position);
				mCountyAdapter.notifyDataSetChanged();
			}
		});
		mCompleteTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mRequestCode == Constants.SELECTALLADDRESS) {
					if (CommonUtils.isEmty(mProvinceName)) {
						myViewUtils.showToask("请选择省");
						return;
					}

					// A city is required only when the province has cities, so a province with an
					// empty city list can be completed on its own. The county check below works
					// the same way.
					if (CommonUtils.isEmty(mCityName) && mCityList.size() > 0) {
						myViewUtils.showToask("请选择市");
						return;
					}

					if (CommonUtils.isEmty(mCountyName) && mCountyList.size() > 0) {
						myViewUtils.showToask("请选择区县");
						return;
					}
					mAddressName = mProvinceName + mCityName + mCountyName;
				} else {
					// City wins over county, and county over province. A full pick of province,
					// city and county therefore returns only the city name.
					if (!CommonUtils.isEmty(mCityName)) {
						mAddressName = mCityName;
					} else if (!CommonUtils.isEmty(mCountyName)) {
						mAddressName = mCountyName;
					} else if (!CommonUtils.isEmty(mProvinceName)) {
						mAddressName = mProvinceName;
					}
				}

				Intent intent = new Intent();
				// The extras are read by the caller in onActivityResult under "addressId" and
				// "addressName".
				intent.putExtra("addressId", mProviceId + mCityId + mCountyId);
				intent.putExtra("addressName", mAddressName);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});

	}

	/**
	 * Runs on the main thread. State 1 means success: the lists are refilled and the first
	 * province's cities and first city's counties are previewed. No item is selected, so every id
	 * stays empty.
	 */
	private Handler mGetAreaHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			mLoadingData.setVisibility(View.GONE);
			if (msg != null) {
				ResultAPI<Bee_AreaModel> result = (ResultAPI<Bee_AreaModel>) msg.obj;
				if (result != null) {
					if (result.getState() == 1) {
						mWithoutData.setVisibility(View.GONE);
						mAreaList.clear();
						mCityList.clear();
						mCountyList.clear();
						mAreaList.addAll(result.getList());
						if (mAreaList.size() > 0) {
							mCityList.addAll(mAreaList.get(0).getCityList());
						}
						if (mCityList.size() > 0) {
							mCountyList.addAll(mCityList.get(0).getCountyList());
						}
						mCityAdapter.notifyDataSetChanged();
						mAreaAdapter.notifyDataSetChanged();
						mCountyAdapter.notifyDataSetChanged();
					} else {
						mWithoutData.setVisibility(View.VISIBLE);
					}
				} else {
					mWithoutData.setVisibility(View.VISIBLE);
					mAreaList.clear();
				}
			}

		}

	};

	private void asynGetAreaList() {
		// interrupt only flags the old thread. Whether its pending request stops depends on
		// AreaSvc.getArea, so its message may still reach the handler.
		if (mGetAreaThread != null) {
			mGetAreaThread.interrupt();
			mGetAreaThread = null;
		}
		mGetAreaThread = new Thread() {
			public void run() {
				// The network call runs off the main thread. Its result is posted to the handler
				// so that all view updates happen on the main thread.
				ResultAPI<Bee_AreaModel> result = AreaSvc.getArea();
				Message msg = Message.obtain();
				msg.obj = result;
				mGetAreaHandler.sendMessage(msg);
			}
		};
		mGetAreaThread.start();
	}

	/**
	 * These four LocationListener callbacks only log. The city text is set solely by the
	 * AMapLocation overload below.
	 */
	@Override
	public void onLocationChanged(Location location) {
		Log.e("location", "location");
	}

	@Override
	public void onProviderDisabled(String provider) {
		Log.e("onProviderDisabled", "onProviderDisabled");

	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.e("onProviderEnabled", "onProviderEnabled");
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.e("onStatusChanged", "onStatusChanged");
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// An error code of 0 is treated as a valid fix. Only then is the located city shown.
		if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
			mCurrentCity.setText(aMapLocation.getCity().toString());
		}

	}
}
