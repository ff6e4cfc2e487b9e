/*
 * Shows a Google map sized and centred from the fragment's arguments, with one coloured marker per
 * entry of a JSON marker array. onCreateView parses the arguments into four parallel lists, sets
 * the container height and attaches a child SupportMapFragment. onMapReady then reads those lists
 * by index, so they must be filled before the map callback fires. The static helpers convert
 * between dp and px with the screen density.
 */
package com.cydetia.view.other.component.googlemap;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.view.other.util.DateUtil;
import com.drarenor.dh.M2ET.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlankFragment extends Fragment implements OnMapReadyCallback {
    FrameLayout frameLayout;
    private GoogleMap mMap;
    ArrayList<String> colorlist = new ArrayList<>();
    ArrayList<Float> latlist = new ArrayList<>();
    ArrayList<Float> longlist = new ArrayList<>();
    ArrayList<String> titlelist = new ArrayList<>();
    private View view;
    private float viewHeight;
    private float centerLat;
    private float CenterLong;
    private int zoom;
    private String stringmarks;
    private int mapheight;
    SupportMapFragment mapFragment;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field and reused when the fragment's view is created
        // again, so inflation happens only once per instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_blank, container, false);
        }

        // getArguments() must be non-null here; a missing float or int key reads as 0, so an
        // absent zoom gives zoom level 0.
        viewHeight = getArguments().getFloat("viewHeight");
        centerLat = getArguments().getFloat("centerLat");
        CenterLong = getArguments().getFloat("CenterLong");
        zoom = getArguments().getInt("zoom");
        stringmarks = getArguments().getString("stringmarks");
        try {
            // Clearing first keeps a second onCreateView on the same instance from appending a
            // duplicate set of markers.
            colorlist.clear();
            latlist.clear();
            longlist.clear();
            titlelist.clear();
            JSONArray array = new JSONArray(stringmarks);
            if (array.length() > 0) {
                for (int x = 0; x < array.length(); x++) {
                    JSONObject object = array.getJSONObject(x);
                    System.out.println(object.get("colorHex"));
                    // Each entry needs colorHex, lat, long and title, and get throws JSONException
                    // on a missing key. The catch then keeps only the entries added before it. lat
                    // and long go through their string form, so both {"lat":31.2} and
                    // {"lat":"31.2"} parse to 31.2f.
                    colorlist.add(x, object.get("colorHex").toString());
                    latlist.add(x, Float.parseFloat(object.get("lat").toString()));
                    longlist.add(x, Float.parseFloat(object.get("long").toString()));
                    titlelist.add(x, object.get("title").toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // viewHeight is in dp; for example 200 dp at density 2.0 gives 400 px.
        mapheight = Math.round(convertDpToPixel(viewHeight, getActivity()));
        frameLayout = (FrameLayout) view.findViewById(R.id.fl);
        // The height is written into the existing LayoutParams, which takes effect when the view
        // is first laid out.
        frameLayout.getLayoutParams().height = mapheight;

        try {
            mapFragment = ((SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(R.id.fragmentMap));
            if (mapFragment == null) {
                try {
                    mapFragment = SupportMapFragment.newInstance();
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.fragmentMap, mapFragment)
                            .commit();
                    mapFragment.getMapAsync(this);
                } catch (Exception e) {
                    Toast.makeText(getContext(), "Failed", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), "Failed", Toast.LENGTH_SHORT).show();
            //  测试日志
            FileUtil.writeTxtToFile(DateUtil.getUTCDate() + "   mapFragment    " + e.toString(), getActivity().getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath(), "log.txt");
        }

        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The camera centre always comes from the arguments, not from the markers.
        LatLng location = new LatLng(centerLat, CenterLong);
        if (titlelist.size() > 0) {
            // The four lists are read in parallel by index. A broken entry can leave the earlier
            // lists one longer, so the title list, filled last, bounds the loop.
            for (int i = 0; i < titlelist.size(); i++) {
                LatLng location1 = new LatLng(latlist.get(i), longlist.get(i));
                mMap.addMarker(new MarkerOptions().position(location1).title(titlelist.get(i)).icon(getMarkerIcon(colorlist.get(i))));
                // Every pass moves the camera to the same centre and zoom.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, zoom));
            }
        } else {
            // With no parsed markers, a single marker of the default colour marks the centre.
            mMap.addMarker(new MarkerOptions().position(location));
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, zoom));
        }

    }

    /**
     * 修改标记的颜色
     *
     * 需要参数是hex颜色code，比如"#00ff00"
     */
    public BitmapDescriptor getMarkerIcon(String color) {
        // Only the hue is kept, because defaultMarker takes a hue from 0 to 360. For "#00ff00" the
        // hue is 120, which gives a green pin. Saturation and brightness are dropped, and
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        float[] hsv = new float[3];
        Color.colorToHSV(Color.parseColor(color), hsv);
        return BitmapDescriptorFactory.defaultMarker(hsv[0]);
    }

    /**
     * 像素转换成dp
     */
    public static float convertPixelToDp(float pixels, Context context) {
        float density = getDensity(context);
        // This reverses convertDpToPixel; 400 px at density 2.0 gives 200 dp.
        return pixels / density;
    }

    /**
     * dp转换成px
     */
    public static float convertDpToPixel(float dp, Context context) {
        float density = getDensity(context);
        return dp * density;
    }

    /**
     * 获取像素密度
     */
    public static float getDensity(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // density is the factor relative to a 160 dpi screen, so it is 1.0 there and 2.0 at 320
        // dpi.
        return displayMetrics.density;
    }
}
