/*
 * Shows one place, passed in as an MLocation extra, on a map and lets the user hand it to an
 * external navigation app. findView picks the map engine: the Google map when Google services are
 * available, otherwise the AMap view if AMap has data at the device's last known position, else
 * the Google map again; the unused view is hidden. On the AMap path init centres the camera on the
 * parsed coordinates, and processLogic adds a marker whose custom info window carries the
 * navigation button. The my-location button turns on the AMap location layer, which drives
 * activate and deactivate. On the Google path onMapReady places a plain marker.
 */
package com.cydetia.view.feed.ui;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.cydetia.mobile.esn.model.feed.MLocation;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.other.util.IntentUtil;
import com.cydetia.view.other.util.PhoneUtil;
import com.drarenor.dh.M2ET.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * 地图定位
 * 
 * @typename MapViewActivity
 */
public class MapViewActivity extends BaseTopActivity implements LocationSource, AMapLocationListener, AMap.InfoWindowAdapter, OnMapReadyCallback {

	/**
	 * AMap view, used on the AMap path and hidden on the Google path.
	 */
	private com.amap.api.maps.MapView mapView;
	/**
	 * Stays null unless init ran, so processLogic adds its marker only on the AMap path.
	 */
	private AMap aMap;

	/**
	 * Receives fixes for the location layer; set by activate each time the layer starts.
	 */
	private OnLocationChangedListener mListener;
	/**
	 * Non-null only while a location request is running; deactivate destroys it and resets it to
	 * null so the next activate builds a fresh client.
	 */
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;

	/** 记录纬度 */
	private double lat = 0;
	/** 记录经度 */
	private double lng = 0;

	/**
	 * Place to show, from the "location" extra; its name and address feed the marker, the info
	 * window and the navigation intent.
	 */
	private MLocation location;

	private View my_location;

	/**
	 * Judged from the device's last known position, not from the place being shown, and consulted
	 * only when Google services are missing.
	 */
	private boolean isInChina;// 是否有高德地图数据

	private GoogleMap mGoogleMap;
	private MapView mMapView;

	/**
	 * From the "needNav" extra, defaulting to true; false hides the navigation button in the info
	 * window.
	 */
	private boolean needNav;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both map views are assigned only in findView, so this forwarding needs findView to have
		// run inside super.onCreate.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		mMapView.onCreate(savedInstanceState);
	}


	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_map_view);

		topbarView.setLeftImage(R.drawable.button_back);
		topbarView.setTitle(getResources().getString(R.string.title_location_info));

		this.needNav = getIntent().getBooleanExtra("needNav", true);

		this.location = (MLocation)getIntent().getSerializableExtra("location");
		if (null != this.location) {
			// Coordinates arrive as strings, e.g. lat "31.2" and lon "121.5" give 31.2 and 121.5;
			// a missing extra or a value that fails to parse leaves that field at 0.
			try {
				this.lat = Double.parseDouble(this.location.getLat());
				this.lng = Double.parseDouble(this.location.getLon());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}


	@Override
	protected void findView() {
		mapView = (com.amap.api.maps.MapView)findViewById(R.id.mapView);
		mMapView = (MapView)findViewById(R.id.mMapView);

		my_location = findViewById(R.id.my_location);

		final Location myLocation = PhoneUtil.getLastKnownLocation(mContext);
		isInChina = CoordinateConverter.isAMapDataAvailable(myLocation.getLatitude(), myLocation.getLongitude());
		// Google services take priority whatever the region; AMap is used only without them and
		// with AMap data at the device position.
		if (PhoneUtil.GoogleApiAvailability(mContext)) {
			this.mapView.setVisibility(View.GONE);
			this.mMapView.getMapAsync(this);
		} else {
			if (isInChina) {
				this.mMapView.setVisibility(View.GONE);
				init();
			} else {
				this.mapView.setVisibility(View.GONE);
				this.mMapView.getMapAsync(this);
			}
		}
	}


	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// Guarded so repeated calls do not reconfigure the map; this path zooms to 15 while the
		// Google path uses 17.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
			setUpMap();
		}
	}


	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		aMap.getUiSettings().setZoomControlsEnabled(false);// 设置地图缩放控件
		aMap.getUiSettings().setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);// 设置logo的位置
		// The layer starts off; only the my-location button turns it on, and AMap then calls
		// activate.
		aMap.setMyLocationEnabled(false);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

		// Only the centre changes here, since init already set the zoom.
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lng)));
		// Info windows are drawn by getInfoWindow and render in this class.
		aMap.setInfoWindowAdapter(this);

	}


	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		my_location.setOnClickListener(this);

	}


	@Override
	protected void onClickEvent(View view) {
		switch (view.getId()) {
			case R.id.topbar_left:
				finish();
				break;
			case R.id.my_location:
				// Enabling once is enough; AMap then calls activate with its listener, and its
				// default button stays hidden.
				if (!aMap.isMyLocationEnabled()) {
					aMap.setMyLocationEnabled(true);// 启动定位
					aMap.getUiSettings().setMyLocationButtonEnabled(false);
				}
				break;
			case R.id.button_nav:
				// Tries an external map app with a geo URI, e.g. 31.2, 121.5 and name "Main St"
				// give geo:31.2,121.5?q=Main%20St; if starting it throws, such as when no app
				// handles it, the AMap mobile web page opens instead.
				try {
					String mapStr = "geo:" + location.getLat() + "," + location.getLon() + "?q=" + Uri.encode(location.getName());
					Uri uri = Uri.parse(mapStr);
					Intent mapIntent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(mapIntent);
				} catch (Exception e) {
					IntentUtil.openWeb(mContext, "http://mo.amap.com/?q=" + location.getLat() + "," + location.getLon() + "&name=" + Uri.encode(location.getName()) + "&dev=0");
				}
				break;
			default:
				break;
		}
	}


	@Override
	protected void processLogic() {
		// Marker only on the AMap path; it shows the name as title and the address as snippet, and
		// showInfoWindow opens the custom window at once.
		if (aMap != null) {
			LatLng latLng = new LatLng(lat, lng);
			Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).title(this.location.getName()).snippet(location.getAddr()).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location)).draggable(true));
			marker.showInfoWindow();
		}
	}


	@Override
	public String getPageID() {
		return "MapView";
	}


	@Override
	public String getTagName() {
		return super.getTagName();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		mMapView.onResume();
	}


	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		mMapView.onPause();
		// Stops any running location request whenever the screen leaves the foreground.
		deactivate();
	}


	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		// Only one client exists at a time; a second activate while one runs just swaps the
		// listener.
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			mlocationClient.setLocationListener(this);
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			mLocationOption.setInterval(-1);
			mlocationClient.setLocationOption(mLocationOption);
			mlocationClient.startLocation();
		}

	}


	@Override
	public void deactivate() {
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}


	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}


	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}


	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (mListener != null && aMapLocation != null) {
			// Only results with error code 0 reach the map; failed fixes are dropped silently.
			if (aMapLocation.getErrorCode() == 0) {
				mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点

			}
		}
	}


	@Override
	public View getInfoContents(Marker marker) {
		// Returns null because the whole window, frame included, comes from getInfoWindow.
		return null;
	}


	/**
	 * Fills an inflated info window from the marker's title and snippet and routes the navigation
	 * button to onClickEvent.
	 */
	public void render(Marker marker, View view) {
		Button nav = (Button)view.findViewById(R.id.button_nav);
		if(!this.needNav) {
			nav.setVisibility(View.GONE);
		}
		TextView title = (TextView)view.findViewById(R.id.location_title);
		TextView location_detail = (TextView)view.findViewById(R.id.location_detail);
		title.setText(marker.getTitle());
		location_detail.setText(marker.getSnippet());
		nav.setOnClickListener(this);
		// An empty address hides the detail line instead of leaving a blank row.
		if ("".equals(this.location.getAddr())) {
			location_detail.setVisibility(View.GONE);
		}
	}


	@Override
	public View getInfoWindow(Marker marker) {
		// A new view is inflated per call, so render sets up every part each time.
		View infoWindow = getLayoutInflater().inflate(R.layout.view_marker_info, null);
		render(marker, infoWindow);
		return infoWindow;
	}


	@Override
	public void onMapReady(GoogleMap googleMap) {
		this.mGoogleMap = googleMap;
		// Google path: a plain marker with no title or info window, camera at zoom 17.
		com.google.android.gms.maps.model.LatLng yourPosition = new com.google.android.gms.maps.model.LatLng(this.lat, this.lng);

		mGoogleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(new com.google.android.gms.maps.model.LatLng(this.lat, this.lng)));
		mGoogleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(yourPosition, 17));

	}


	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		super.onSaveInstanceState(outState, outPersistentState);
		// Only the Google view is forwarded here; the one-argument overload forwards the AMap
		// view.
		mMapView.onSaveInstanceState(outState);
	}
}
