/*
 * Checks how the location screen chooses between a Google map and an AMap view. Whether the Play
 * services package is installed, and whether the last GPS fix is inside or outside China, decide
 * which view shows. It also checks the AMap info window's fields, the navigate button's geo intent
 * with a web-map fallback, and the my-location button following fixes until the activity pauses.
 * Setup grants location permissions and enables GPS with a last fix near the place.
 */
package com.cydetia.view.feed.ui;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.cydetia.mobile.esn.model.feed.MLocation;
import com.cydetia.view.TestSupport;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.drarenor.dh.M2ET.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class MapViewActivityTest {

	/**
	 * Coordinates are quoted strings in lenient JSON that Gson reads into MLocation, the same form
	 * as the unparsable-latitude case below.
	 */
	private static final String PLACE = "{lat:'39.9087',lon:'116.3975',name:'天安门',addr:'北京市东城区'}";
	private Application app;
	private LocationManager locationManager;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		locationManager = app.getSystemService(LocationManager.class);
		shadowOf(locationManager).setProviderEnabled(GPS_PROVIDER, true);
		// A last fix at 39.9, 116.4 puts the device in China for the map choice, and is also the
		// first my-location value.
		shadowOf(locationManager).setLastKnownLocation(GPS_PROVIDER, fix(39.9, 116.4));
	}

	/**
	 * Each fix is stamped with the current time and 5 m accuracy, so it reads as recent and
	 * precise.
	 */
	private static Location fix(double lat, double lng) {
		Location location = new Location(GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setAccuracy(5);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	private ActivityController<MapViewActivity> open(String place, boolean needNav) {
		Intent intent = new Intent(app, MapViewActivity.class).putExtra("location", new Gson().fromJson(place, MLocation.class)).putExtra("needNav", needNav);
		ActivityController<MapViewActivity> controller = Robolectric.buildActivity(MapViewActivity.class, intent).setup();
		// Idling runs work the activity posted during setup, such as placing the marker.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private static AMap amap(Activity page) {
		return ((com.amap.api.maps.MapView) page.findViewById(R.id.mapView)).getMap();
	}

	private static GoogleMap google(Activity page) {
		return ((MapView) page.findViewById(R.id.mMapView)).getMap();
	}

	private static View infoWindow(Activity page) {
		// The info window belongs to the first AMap marker, the one for the shown place.
		return amap(page).getMarkers().get(0).getInfoWindowView();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void showsThePlaceOnTheMapThatFitsTheDevice() throws Exception {
		// Registering a package under the Play services name makes the Google view show at zoom 17
		// with a marker. The AMap view is gone and the my-location button is hidden.
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		shadowOf(app.getPackageManager()).installPackage(gms);
		MapViewActivity page = open(PLACE, true).get();
		assertEquals("位置信息", ((TextView) page.findViewById(R.id.topbar_title)).getText().toString());
		assertEquals(View.GONE, page.findViewById(R.id.mapView).getVisibility());
		assertFalse(page.findViewById(R.id.my_location).isShown());
		assertEquals(new com.google.android.gms.maps.model.LatLng(39.9087, 116.3975), google(page).getMarkers().get(0).getPosition());
		assertEquals(17, google(page).getCameraPosition().zoom, 0);

		// no Play services, device in China: AMap at zoom 15, info window with name, address, navigate
		shadowOf(app.getPackageManager()).removePackage("com.google.android.gms");
		page = open(PLACE, true).get();
		assertEquals(View.GONE, page.findViewById(R.id.mMapView).getVisibility());
		assertEquals(new LatLng(39.9087, 116.3975), amap(page).getCameraPosition().target);
		assertEquals(15, amap(page).getCameraPosition().zoom, 0);
		View info = infoWindow(page);
		assertEquals("天安门", ((TextView) info.findViewById(R.id.location_title)).getText().toString());
		assertEquals("北京市东城区", ((TextView) info.findViewById(R.id.location_detail)).getText().toString());
		assertEquals(View.VISIBLE, info.findViewById(R.id.location_detail).getVisibility());
		assertEquals(View.VISIBLE, info.findViewById(R.id.button_nav).getVisibility());
		// Writes the rendered page to an image, which needs this test's native graphics mode.
		TestSupport.screenshot(page, "map_view");

		// An empty address hides the detail line, and needNav false hides the navigate button.
		info = infoWindow(open("{lat:'39.9',lon:'116.4',name:'门',addr:''}", false).get());
		assertEquals(View.GONE, info.findViewById(R.id.location_detail).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.button_nav).getVisibility());

		// device outside China: the Google map again; a latitude that will not parse centres on 0,0
		shadowOf(locationManager).setLastKnownLocation(GPS_PROVIDER, fix(48.85, 2.35));
		// Play services were removed above, yet the Google view shows again, so here the location
		// outside China alone decides.
		page = open("{lat:'north',lon:'116.4',name:'门'}", true).get();
		assertEquals(View.GONE, page.findViewById(R.id.mapView).getVisibility());
		assertEquals(new com.google.android.gms.maps.model.LatLng(0, 0), google(page).getCameraPosition().target);
	}

	@Test
	public void navigateOpensAMapAppOrElseTheWebMap() {
		MapViewActivity page = open(PLACE, true).get();
		View nav = infoWindow(page).findViewById(R.id.button_nav);
		// By default the shadow records the geo intent. checkActivities(true) makes intents with
		// no handler fail, so the second click falls back to WebActivity with the web map address.
		nav.performClick();
		Intent geo = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, geo.getAction());
		assertEquals("geo:39.9087,116.3975?q=" + Uri.encode("天安门"), geo.getData().toString());

		shadowOf(app).checkActivities(true);
		nav.performClick();
		Intent web = shadowOf(page).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://mo.amap.com/?q=39.9087,116.3975&name=" + Uri.encode("天安门") + "&dev=0", web.getStringExtra("web_url"));
	}

	@Test
	public void myLocationFollowsGoodFixesUntilPaused() {
		// no provider: the client's failed fix leaves no blue dot
		MapViewActivity page = open(PLACE, true).get();
		// Disabling both providers after the page opens makes the location request fail, so no
		// my-location position is set.
		shadowOf(locationManager).setProviderEnabled(GPS_PROVIDER, false);
		shadowOf(locationManager).setProviderEnabled(NETWORK_PROVIDER, false);
		page.findViewById(R.id.my_location).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(amap(page).getMyLocation());

		shadowOf(locationManager).setProviderEnabled(GPS_PROVIDER, true);
		// A new page with GPS on: the click turns the layer on, idling delivers the last fix 39.9,
		// and a simulated fix at 39.91 replaces it.
		ActivityController<MapViewActivity> controller = open(PLACE, true);
		AMap amap = amap(controller.get());
		controller.get().findViewById(R.id.my_location).performClick();
		assertTrue(amap.isMyLocationEnabled());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(39.9, amap.getMyLocation().getLatitude(), 1e-9);
		shadowOf(locationManager).simulateLocation(fix(39.91, 116.41));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(39.91, amap.getMyLocation().getLatitude(), 1e-9);

		// After pause the 39.95 fix is not applied and the position stays at 39.91.
		controller.pause();
		shadowOf(locationManager).simulateLocation(fix(39.95, 116.45));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(39.91, amap.getMyLocation().getLatitude(), 1e-9);
	}
}
