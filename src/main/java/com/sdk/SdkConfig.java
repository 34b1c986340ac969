/*
 * Loads the module's JSON settings on the first config() call and shares the parsed result through
 * a static field. The constructor turns each name in fulls into an AdEntity holding its placement
 * ids in array order. Each key of payment.fees becomes an empty FeeEntity, so only the set of fee
 * keys is kept. Every other setting stays in the raw JSON for getString.
 */
package com.sdk;

import com.android.common.SdkEnv;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * The module's settings, read once from the app's assets/sdk_config.json.
 */
public class SdkConfig {
    private static final String CONFIG_FILE = "sdk_config.json";
    private static SdkConfig config;

    private final JSONObject data;
    public final Map<String, AdEntity> fulls = new HashMap<>();
    public final PaymentEntity payment = new PaymentEntity();

    public static class AdEntity {
        public final List<PlacementEntity> ads = new ArrayList<>();

        public static class PlacementEntity {
            public String placeId;
        }
    }

    public static class PaymentEntity {
        public final Map<String, FeeEntity> fees = new HashMap<>();

        public static class FeeEntity {
        }
    }

    /**
     * Synchronized so that two first callers don't both read the file. SdkEnv.context() must be
     * set before the first call. Any read or parse failure becomes an IllegalStateException
     * carrying the cause, and config stays null, so the next call tries again.
     */
    public static synchronized SdkConfig config() {
        if (config == null) {
            try (InputStream in = SdkEnv.context().getAssets().open(CONFIG_FILE)) {
                // The \A delimiter matches only at the start of input, so next() returns the whole
                // file as one token. An empty file makes next() throw, which ends in the same
                // IllegalStateException.
                config = new SdkConfig(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
            } catch (Exception e) {
                throw new IllegalStateException("cannot read assets/" + CONFIG_FILE, e);
            }
        }
        return config;
    }

    private SdkConfig(JSONObject data) {
        this.data = data;
        JSONObject fullsData = data.optJSONObject("fulls");
        if (fullsData != null) {
            for (Iterator<String> names = fullsData.keys(); names.hasNext(); ) {
                String name = names.next();
                AdEntity entity = new AdEntity();
                JSONArray ads = fullsData.optJSONObject(name).optJSONArray("ads");
                // A fulls entry with no ads array still gets an AdEntity, with no placements.
                for (int i = 0; ads != null && i < ads.length(); i++) {
                    AdEntity.PlacementEntity placement = new AdEntity.PlacementEntity();
                    placement.placeId = ads.optJSONObject(i).optString("placeId");
                    entity.ads.add(placement);
                }
                fulls.put(name, entity);
            }
        }
        JSONObject paymentData = data.optJSONObject("payment");
        JSONObject fees = paymentData == null ? null : paymentData.optJSONObject("fees");
        if (fees != null) {
            for (Iterator<String> ids = fees.keys(); ids.hasNext(); ) {
                payment.fees.put(ids.next(), new PaymentEntity.FeeEntity());
            }
        }
    }

    /** The value of a top-level setting, or null when it is absent. */
    public String getString(String key) {
        return data.optString(key, null);
    }
}
