/*
 * Declares the Retrofit endpoints for the TV service, and each method takes its endpoint through
 * @Url, which Retrofit resolves against the instance's base URL, so callers can pass a complete
 * address per call. Most methods are form-encoded POSTs whose @Field names become the body keys.
 * They share a core of usercode, pid, mac and sn fields, with per-method extras such as page,
 * lang, k, p, itemid and check. Results arrive as RxJava Flowables of converted model lists,
 * except getImage, which yields a Single holding the raw body. No request is sent until the
 * returned stream is subscribed.
 */
package com.pelribex.iptv.interfaces;

import com.pelribex.iptv.api.Result;
import com.pelribex.iptv.models.Series.Series;
import com.pelribex.iptv.models.channel.Channel;
import com.pelribex.iptv.models.chat.Chat;
import com.pelribex.iptv.models.entertainment.Entertainment;
import com.pelribex.iptv.models.epg.Epg;
import com.pelribex.iptv.models.episode.Episode;
import com.pelribex.iptv.models.fav.FavItem;
import com.pelribex.iptv.models.login.Login;
import com.pelribex.iptv.models.music.Music;
import com.pelribex.iptv.models.radio.Radio;
import com.pelribex.iptv.models.seriesinfo.SeriesInfo;
import com.pelribex.iptv.models.server.Server;
import com.pelribex.iptv.models.subtitle.Subtitle;
import com.pelribex.iptv.models.update.Update;
import com.pelribex.iptv.models.vod.Vod;
import com.pelribex.iptv.models.vodinfo.VodInfo;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ITvApi {

    /**
     * Posts usercode, pid, mac, sn and page as form fields and converts the response into a list
     * of Chat; pid is an int, so it goes into the body as its decimal text.
     */
    @FormUrlEncoded
    @POST
    Flowable<List<Chat>> getChats(@Url String url, @Field("usercode") String usercode,
                                  @Field("pid") int pid,
                                  @Field("mac") String mac,
                                  @Field("sn") String sn,
                                  @Field("page") String page);

    /**
     * Sends the same fields as getChats plus msg, but the body is converted into one Result object
     * rather than a list.
     */
    @FormUrlEncoded
    @POST
    Flowable<Result> sendChat(@Url String url, @Field("usercode") String usercode,
                              @Field("pid") int pid,
                              @Field("mac") String mac,
                              @Field("sn") String sn,
                              @Field("page") String page,
                              @Field("msg") String msg);

    /**
     * The Java parameter key is sent under the form name k, as in several methods below, and the
     * response is converted into a list of Login.
     */
    @FormUrlEncoded
    @POST
    Flowable<List<Login>> doLogin(@Url String url, @Field("usercode") String usercode,
                                  @Field("pid") int pid,
                                  @Field("mac") String mac,
                                  @Field("sn") String sn,
                                  @Field("k") String key,
                                  @Field("model") String model,
                                  @Field("cs") String cs,
                                  @Field("check") String check);



    /**
     * Unlike the other form posts, this one carries no usercode or pid, and check is a long, so
     * its form value is the number's decimal digits rather than caller-supplied text.
     */
    @FormUrlEncoded
    @POST
    Flowable<List<Server>> getServers(@Url String url, @Field("page") String page,
                                      @Field("mac") String mac,
                                      @Field("sn") String sn,
                                      @Field("cs") String cs,
                                      @Field("check") long check);

    /**
     * Shares its exact field set with getMusics, getRadios and getEntertainment: it has no page
     * field, but sends lang and p alongside k and check.
     */
    @FormUrlEncoded
    @POST
    Flowable<List<Channel>> getChannels(@Url String url, @Field("usercode") String usercode,
                                        @Field("pid") int pid,
                                        @Field("mac") String mac,
                                        @Field("sn") String sn,
                                        @Field("k") String key,
                                        @Field("lang") String lang,
                                        @Field("p") String p,
                                        @Field("check") String check);


    /**
     * Sends the getChannels fields plus page; getSerieses sends the identical set of keys.
     */
    @FormUrlEncoded
    @POST
    Flowable<List<Vod>> getVods(@Url String url, @Field("usercode") String usercode,
                                @Field("pid") int pid,
                                @Field("mac") String mac,
                                @Field("sn") String sn,
                                @Field("page") String page,
                                @Field("lang") String lang,
                                @Field("k") String key,
                                @Field("p") String p,
                                @Field("check") String check);
    @FormUrlEncoded
    @POST
    Flowable<List<FavItem>> favItems(@Url String url, @Field("usercode") String usercode,
                                @Field("pid") Integer pid,
                                @Field("mac") String mac,
                                @Field("sn") String sn,
                                @Field("page") String page,
                                @Field("itemtype") Integer itemtype,
                                @Field("itemid") Integer itemid,
                                @Field("cs") String cs,
                                @Field("check") String check);


    /**
     * The detail requests share one field set, made of the list fields plus itemid;
     * getVodSubtitles, getSeriesInfo and getSeriesEpisodes send exactly the same keys and differ
     * only in URL and response model.
     */
    @FormUrlEncoded
    @POST
    Flowable<List<VodInfo>> getVodInfo(@Url String url, @Field("usercode") String usercode,
                                       @Field("pid") int pid,
                                       @Field("mac") String mac,
                                       @Field("sn") String sn,
                                       @Field("page") String page,
                                       @Field("p") String p,
                                       @Field("itemid") String itemid,
                                       @Field("lang") String lang,
                                       @Field("k") String key,
                                       @Field("check") String check);

    /**
     * The request is identical to getVodInfo; only the endpoint and the Subtitle element type
     * differ.
     */
    @FormUrlEncoded
    @POST
    Flowable<List<Subtitle>> getVodSubtitles(@Url String url, @Field("usercode") String usercode,
                                             @Field("pid") int pid,
                                             @Field("mac") String mac,
                                             @Field("sn") String sn,
                                             @Field("page") String page,
                                             @Field("p") String p,
                                             @Field("itemid") String itemid,
                                             @Field("lang") String lang,
                                             @Field("k") String key,
                                             @Field("check") String check);

    @FormUrlEncoded
    @POST
    Flowable<List<Series>> getSerieses(@Url String url, @Field("usercode") String usercode,
                                       @Field("pid") int pid,
                                       @Field("mac") String mac,
                                       @Field("sn") String sn,
                                       @Field("page") String page,
                                       @Field("lang") String lang,
                                       @Field("k") String key,
                                       @Field("p") String p,
                                       @Field("check") String check);

    @FormUrlEncoded
    @POST
    Flowable<List<SeriesInfo>> getSeriesInfo(@Url String url, @Field("usercode") String usercode,
                                             @Field("pid") int pid,
                                             @Field("mac") String mac,
                                             @Field("sn") String sn,
                                             @Field("page") String page,
                                             @Field("p") String p,
                                             @Field("itemid") String itemid,
                                             @Field("lang") String lang,
                                             @Field("k") String key,
                                             @Field("check") String check);

    @FormUrlEncoded
    @POST
    Flowable<List<Episode>> getSeriesEpisodes(@Url String url, @Field("usercode") String usercode,
                                              @Field("pid") int pid,
                                              @Field("mac") String mac,
                                              @Field("sn") String sn,
                                              @Field("page") String page,
                                              @Field("p") String p,
                                              @Field("itemid") String itemid,
                                              @Field("lang") String lang,
                                              @Field("k") String key,
                                              @Field("check") String check);

    /**
     * The request is identical to getChannels; these section lists differ only in the URL passed
     * and the model the list is converted to.
     */
    @FormUrlEncoded
    @POST
    Flowable<List<Music>> getMusics(@Url String url, @Field("usercode") String usercode,
                                    @Field("pid") int pid,
                                    @Field("mac") String mac,
                                    @Field("sn") String sn,
                                    @Field("k") String key,
                                    @Field("lang") String lang,
                                    @Field("p") String p,
                                    @Field("check") String check);


    @FormUrlEncoded
    @POST
    Flowable<List<Radio>> getRadios(@Url String url, @Field("usercode") String usercode,
                                    @Field("pid") int pid,
                                    @Field("mac") String mac,
                                    @Field("sn") String sn,
                                    @Field("k") String key,
                                    @Field("lang") String lang,
                                    @Field("p") String p,
                                    @Field("check") String check);

    @FormUrlEncoded
    @POST
    Flowable<List<Entertainment>> getEntertainment(@Url String url, @Field("usercode") String usercode,
                                                   @Field("pid") int pid,
                                                   @Field("mac") String mac,
                                                   @Field("sn") String sn,
                                                   @Field("k") String key,
                                                   @Field("lang") String lang,
                                                   @Field("p") String p,
                                                   @Field("check") String check);

    /**
     * Works like getChannels but replaces p with an epg field, whose value is sent through
     * unchanged as text.
     */
    @FormUrlEncoded
    @POST
    Flowable<List<Epg>> getEpgs(@Url String url, @Field("usercode") String usercode,
                                @Field("pid") int pid,
                                @Field("mac") String mac,
                                @Field("sn") String sn,
                                @Field("k") String key,
                                @Field("lang") String lang,
                                @Field("epg") String epg,
                                @Field("check") String check);

    /**
     * A plain GET with no fields, whose body is handed back unconverted as a ResponseBody; the
     * subscriber has to read and close that stream to release the connection.
     */
    @GET
    Single<ResponseBody> getImage(@Url String url);

    /**
     * Takes no parameters besides the URL, so any query has to be part of the string already.
     */
    @GET
    Flowable<List<Update>> getUpdate(@Url String url);


    /**
     * Carries the doLogin fields plus a leading client field and converts the response into the
     * same Login list type.
     */
    @FormUrlEncoded
    @POST
    Flowable<List<Login>> sendMsg(@Url String url, @Field("client") String client,
                                   @Field("usercode") String usercode,
                                   @Field("pid") int pid,
                                   @Field("mac") String mac,
                                   @Field("sn") String sn,
                                   @Field("k") String key,
                                   @Field("model") String model,
                                   @Field("cs") String cs,
                                   @Field("check") String check);
}
