/*
 * Shows BlankFragment in a plain FragmentActivity. The fragment reads a height, centre, zoom and a
 * JSON string of marks from its arguments, sizes its container in dp, and hosts a
 * SupportMapFragment centred and zoomed as given. It adds one coloured marker per mark, or a
 * single default marker at the centre when there are none.
 */
package com.cydetia.view.other.component.googlemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.drarenor.dh.M2ET.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BlankFragmentTest {

	/**
	 * Built from floats, as the arguments are, so widening 31.23f to double gives the value the
	 * fragment reads, and equals compares exactly.
	 */
	private static final LatLng CENTRE = new LatLng(31.23f, 121.47f);

	/** Shows the fragment in a plain activity. */
	private static BlankFragment show(String marks) {
		Bundle args = new Bundle();
		args.putFloat("viewHeight", 200);
		args.putFloat("centerLat", 31.23f);
		args.putFloat("CenterLong", 121.47f);
		args.putInt("zoom", 12);
		args.putString("stringmarks", marks);
		BlankFragment fragment = new BlankFragment();
		fragment.setArguments(args);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		shadowOf(Looper.getMainLooper()).idle();
		float density = host.getResources().getDisplayMetrics().density;
		// viewHeight is in dp: at density 2.0, the 200 becomes 400 pixels.
		assertEquals(Math.round(200 * density), host.findViewById(R.id.fl).getLayoutParams().height);
		GoogleMap map = map(fragment);
		assertEquals(CENTRE, map.getCameraPosition().target);
		assertEquals(12, map.getCameraPosition().zoom, 0);
		return fragment;
	}

	private static GoogleMap map(BlankFragment fragment) {
		return ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.fragmentMap)).getMap();
	}

	@Test
	public void marksBecomeColouredMarkersAndTheCameraTakesTheCentre() {
		// Latitude and longitude are accepted as strings or numbers; colorHex becomes a marker
		// hue, so #00ff00 gives 120 and #ff0000 gives 0.
		BlankFragment fragment = show("[{colorHex:'#00ff00',lat:'31.2',long:'121.5',title:'东'},"
				+ "{colorHex:'#ff0000',lat:31.3,long:121.4,title:'西'},{colorHex:'#0000ff',lat:31.4}]");
		List<Marker> markers = map(fragment).getMarkers();
		// the third mark has no long: the list stops there
		assertEquals(2, markers.size());
		assertEquals(new LatLng(31.2f, 121.5f), markers.get(0).getPosition());
		assertEquals("东", markers.get(0).getTitle());
		assertEquals(120, markers.get(0).getIcon().getHue(), 0.01);
		assertEquals("西", markers.get(1).getTitle());
		assertEquals(0, markers.get(1).getIcon().getHue(), 0.01);

		// the view made again keeps its map and its marks
		fragment.getParentFragmentManager().beginTransaction().detach(fragment).commitNow();
		fragment.getParentFragmentManager().beginTransaction().attach(fragment).commitNow();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, map(fragment).getMarkers().size());

		// An empty list yields one marker at the centre with no custom icon.
		markers = map(show("[]")).getMarkers();
		assertEquals(1, markers.size());
		assertEquals(CENTRE, markers.get(0).getPosition());
		assertNull(markers.get(0).getIcon());
	}
}
