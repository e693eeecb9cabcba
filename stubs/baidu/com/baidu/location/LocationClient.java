// Stand-in for the Baidu location SDK (com.baidu.location): LocationClient.
// There is no location service here: the client hands on the last position that Android's
// LocationManager knows, with its address from Android's Geocoder when asked for.
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reports the device's position to its listeners (on the main thread): once after start(), then
 * every scan span until stop() when the option asks for a span of 1000 ms or more.
 */
public class LocationClient {

    private final Context mContext;
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption mOption = new LocationClientOption();
    private ExecutorService mExecutor;
    private boolean mStarted;

    /** The last position looked up and its address, so an unchanged position is not looked up again. */
    private Location mLastLocation;
    private Address mLastAddress;

    private final Runnable mScanTask = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            final LocationClientOption option = mOption;
            mExecutor.execute(() -> {
                final BDLocation location = locate(option);
                mMainHandler.post(() -> {
                    if (mStarted) {
                        for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
                            listener.onReceiveLocation(location);
                        }
                    }
                });
            });
            if (option.scanSpan >= 1000) {
                mMainHandler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            mOption = option;
        }
    }

    /**
     * Starts reporting; a client already started goes on as it was.
     */
    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mExecutor = Executors.newSingleThreadExecutor();
        mMainHandler.post(mScanTask);
    }

    /**
     * Stops reporting; a report not yet handed on is dropped.
     */
    public void stop() {
        if (!mStarted) {
            return;
        }
        mStarted = false;
        mMainHandler.removeCallbacks(mScanTask);
        mExecutor.shutdown();
        mExecutor = null;
    }

    /**
     * The newest last-known position of the sources the option allows, with its address.
     */
    private BDLocation locate(LocationClientOption option) {
        Location best = null;
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            List<String> providers = new ArrayList<>();
            providers.add(LocationManager.NETWORK_PROVIDER);
            if (option.openGps) {
                providers.add(LocationManager.GPS_PROVIDER);
            }
            for (String provider : providers) {
                Location location;
                try {
                    location = manager.getLastKnownLocation(provider);
                } catch (SecurityException | IllegalArgumentException e) {
                    // No location permission, or no such provider on this device.
                    location = null;
                }
                if (location == null) {
                    continue;
                }
                if (!option.enableSimulateGps && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && location.isFromMockProvider()) {
                    continue;
                }
                if (best == null || location.getTime() > best.getTime()) {
                    best = location;
                }
            }
        }
        if (best == null) {
            return new BDLocation(null);
        }
        Address address = option.isNeedAddress ? lookUpAddress(best) : null;
        return new BDLocation(address);
    }

    private Address lookUpAddress(Location location) {
        if (mLastLocation != null && mLastLocation.getLatitude() == location.getLatitude()
                && mLastLocation.getLongitude() == location.getLongitude()) {
            return mLastAddress;
        }
        Address address = null;
        if (Geocoder.isPresent()) {
            try {
                List<android.location.Address> found = new Geocoder(mContext, Locale.CHINA)
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    android.location.Address place = found.get(0);
                    String city = place.getLocality() != null ? place.getLocality() : place.getSubAdminArea();
                    address = new Address(place.getAdminArea(), city, place.getSubLocality());
                }
            } catch (Exception e) {
                // No geocoding service reachable: this report goes on without an address, and the
                // next one asks again.
                return null;
            }
        }
        mLastLocation = location;
        mLastAddress = address;
        return address;
    }
}
