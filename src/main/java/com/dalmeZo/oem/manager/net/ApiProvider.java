/*
 * Builds the Retrofit-backed OEMApi once, with Gson for bodies, RxJava2 call adapters, the project
 * base URL and the shared OkHttp client. Every later get() call returns that cached object.
 */
package com.dalmeZo.oem.manager.net;

import com.dalmeZo.oem.OEMConfig;
import com.dalmeZo.oem.component.net.HttpManager;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @Description: 业务接口提供
 */
class ApiProvider {

    /**
     * Shared by every ApiProvider instance, so all JalneLixApiManager objects get the same OEMApi.
     */
    static OEMApi sOEMApi;

    private static OEMApi createApi() {
        // Null only before the first call; after that the builder is skipped.
        if (sOEMApi == null) {
            sOEMApi = new Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(OEMConfig.getProjectUrl())
                    .client(HttpManager.instance().getOkHttpClient())
                    .build().create(OEMApi.class);
        }
        return sOEMApi;
    }

    public OEMApi get() {
        return createApi();
    }
}
