/*
 * Receives the advert position config for an ad mode at two stages.
 */
package com.zaldarel.sdk.advert;

import com.zaldarel.sdk.bean.AdPosConfig;

public interface AdvertCallback {

    public void onAdvertReady(int adMode, AdPosConfig result);

    public void onAskAdvertFinish(int adMode, AdPosConfig result);
}
