/*
 * Builds one Retrofit service that fetches a sheet's list feed as JSON, converts it with Gson into
 * DataApi and hands it back as an RxJava Observable; callers subscribe to
 * getService().getData(sheetId).
 */
package com.dalbefen.thomastraintilepuzzle.pustaka.myapi;

import com.dalbefen.thomastraintilepuzzle.model.DataApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import rx.Observable;

/**
 * Retrofit client for the Google Sheets list feed. baseUrl must end with "/".
 */
public class SheetsApi {
    private final Service service;

    public SheetsApi(String baseUrl) {
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(Service.class);
    }

    public Service getService() {
        return service;
    }

    public interface Service {
        /**
         * The factory is created without a scheduler, so the request runs on subscription and on
         * the subscribing thread; sheetId fills the path segment.
         */
        @GET("feeds/list/{sheetId}/od6/public/values?alt=json")
        Observable<DataApi> getData(@Path("sheetId") String sheetId);
    }
}
