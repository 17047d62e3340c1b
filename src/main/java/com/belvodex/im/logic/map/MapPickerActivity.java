/*
 * The screen keeps one position and returns it with a typed place name. initData reads the last
 * known fix once into the latitude and longitude fields and shows them; confirm reads those same
 * fields, so a result always carries the values from when the screen opened. confirm also reads
 * addressEdit, so it needs initView to have run first. If there is no fix, both coordinates stay
 * 0.0.
 */
package com.belvodex.im.logic.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.im.R;
import com.belvodex.im.logic.alarm.MultiActivityClickListener;
import com.selsatec.android.widget.HBaseActivity;

/**
 * Plain stand-in for the map SDK's location picker (no map is drawn). It takes the device's last
 * known position from the platform LocationManager, lets the user type the place name, and
 * returns "latitude", "longitude" and "address" with RESULT_OK.
 */
public class MapPickerActivity extends HBaseActivity {

    private EditText addressEdit;

    /**
     * Set only in initData and only when a fix exists; otherwise it keeps Java's default 0.0, so
     * the screen shows "0.0, 0.0" and that is what gets returned.
     */
    private double latitude;

    private double longitude;

    @Override
    public int getLayoutId() {
        return R.layout.activity_map_picker;
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.map_picker_title);
        addressEdit = findViewById(R.id.map_picker_address_edit);
        ImageView back = findViewById(R.id.iv_title_left);
        back.setOnClickListener(v -> finish());
        findViewById(R.id.tv_title_right).setOnClickListener(new MultiActivityClickListener(this, 2));
    }

    @Override
    public void initData() {
        super.initData();
        Location location = lastKnownLocation();
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        ((TextView) findViewById(R.id.map_picker_coordinates)).setText(latitude + ", " + longitude);
    }

    /**
     * Permission is not checked here. A missing location permission surfaces as a
     * SecurityException, which is caught and treated the same as having no fix.
     */
    @SuppressLint("MissingPermission")
    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // A GPS fix wins. The network provider is asked only when GPS has none, and either
            // call may return null.
            return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * The confirm button's handler.
     */
    public static void handleClick(MapPickerActivity activity, View view) {
        activity.confirm();
    }

    private void confirm() {
        // The text is trimmed, so an address of only spaces counts as empty. It then shows the
        // hint as an inline error and keeps the screen open without setting a result.
        String address = addressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            addressEdit.setError(getString(R.string.map_picker_address_hint));
            return;
        }
        Intent data = new Intent();
        // Stored as double extras, so the caller must read them with getDoubleExtra.
        data.putExtra("latitude", latitude);
        data.putExtra("longitude", longitude);
        data.putExtra("address", address);
        setResult(RESULT_OK, data);
        finish();
    }
}
