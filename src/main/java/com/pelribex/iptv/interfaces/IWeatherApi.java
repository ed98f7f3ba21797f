/*
 * Retrofit endpoints for location and weather lookups, each taking its full URL per call; @Query
 * values are appended to that URL's query string, and getYahooWeather returns the yahoo Query
 * model, not Retrofit's annotation.
 */
package com.pelribex.iptv.interfaces;

import com.pelribex.iptv.models.location.Google;
import com.pelribex.iptv.models.weather.Weather;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface IWeatherApi {

    @POST
    Flowable<Google> getGoogleLocation(@Url String url, @Query("key") String key);

    @GET
    Flowable<Weather> getWeather(@Url String url, @Query("q") String query,
                                 @Query("APPID") String appid);

    @GET
    Flowable<com.pelribex.iptv.models.yahoo.Query> getYahooWeather(@Url String url, @Query("q") String query,
                                    @Query("format") String format);

}
