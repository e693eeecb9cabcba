// Stand-in for the Baidu location SDK (com.baidu.location): BDAbstractLocationListener.
package com.baidu.location;

/**
 * Receives the position reports of a LocationClient, on the main thread.
 */
public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
