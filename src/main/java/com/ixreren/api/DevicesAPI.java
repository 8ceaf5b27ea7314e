/*
 * Wraps the device endpoints used for offline and prepaid modes. It can list and register offline
 * devices, read the reset count, reset devices, and disable or delink prepaid devices. Each method
 * builds a fresh parameter map from BaseAPI helpers and passes it to the matching simfyApi call
 * along with a Rails URL.
 */
package com.ixreren.api;

import com.ixreren.dagger.DisablePrepaidDeviceResponse;
import com.ixreren.models.device.DelinkPrepaidDeviceResponse;
import com.ixreren.models.device.RegisterDeviceResponse;
import com.ixreren.models.device.RegisteredDevicesResponse;
import com.ixreren.models.device.ResetCountResponse;
import com.ixreren.models.device.ResetDeviceResponse;
import com.ixreren.models.prepaid.PrepaidPurchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class DevicesAPI extends BaseAPI {
    public DevicesAPI() {
    }

    /**
     * Identifies the calling device by its model name and Android ID, sent alongside the token.
     */
    public Observable<RegisteredDevicesResponse> getOfflineDevices() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken());
        params.put("device_name", deviceName());
        params.put("device_identifier", deviceIdentifier());
        return simfyApi.getOfflineDevices(constantsApi.getRailsBaseEndpoint() + "api/devices/offline.json", params);
    }

    public Observable<ResetCountResponse> getDeviceResetCount() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken());
        return simfyApi.getOfflineDeviceResetCount(constantsApi.getRailsBaseEndpoint() + "api/devices/reset_count.json", params);
    }

    public Observable<RegisterDeviceResponse> registerDeviceForOffline() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken());
        params.put("device_name", deviceName());
        params.put("device_identifier", deviceIdentifier());
        return simfyApi.registerDeviceForOffline(constantsApi.getRailsBaseEndpoint() + "api/register_offline_device.json", params);
    }

    public Observable<ResetDeviceResponse> resetDevices() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken());
        return simfyApi.resetRegisteredDevices(constantsApi.getRailsBaseEndpoint() + "api/devices/reset.json", params);
    }

    /**
     * The identifier to reset comes from the first entry of the session's registered device list.
     * That list falls back to empty, so at least one device must be registered or get(0) throws
     * IndexOutOfBoundsException.
     */
    public Observable<DisablePrepaidDeviceResponse> disablePrepaidDevice() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken());
        params.put("device_name", deviceName());
        params.put("device_identifier", deviceIdentifier());
        params.put("device_identifier_to_reset", registeredDevices().get(0).getDeviceIdentifier());
        return simfyApi.disablePrepaidDevice(constantsApi.getRailsBaseEndpoint() + "api/devices/disable_prepaid_mode.json", params);
    }

    /**
     * Joins the purchase ids with a comma and a space, e.g. ids 7, 9 and 12 give "7, 9, 12". An
     * empty list sends an empty voucher_ids value, and a null list throws at size().
     */
    public Observable<DelinkPrepaidDeviceResponse> delinkPrepaidDevice(ArrayList<PrepaidPurchase> purchaseArrayList) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken());
        params.put("device_name", deviceName());
        params.put("device_identifier", deviceIdentifier());
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < purchaseArrayList.size(); i++) {
            PrepaidPurchase purchase = purchaseArrayList.get(i);
            // The first id gets no leading separator; every later id is prefixed with ", ".
            if (i == 0) {
                stringBuilder.append(purchase.getId());
            } else {
                stringBuilder.append(", ").append(purchase.getId());
            }
        }
        params.put("voucher_ids", stringBuilder.toString());
        return simfyApi.delinkPrepaidDevice(constantsApi.getRailsBaseEndpoint() + "api/devices/delink_prepaid_purchases.json", params);
    }
}
