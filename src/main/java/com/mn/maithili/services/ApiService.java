/*
 * Declares the app's HTTP API as a Retrofit interface: each method maps to a GET on a PHP script
 * relative to the Retrofit instance's base URL, and its parameters become query-string values.
 * Calling a method only builds a Call; nothing is sent until execute or enqueue runs on it. Most
 * scripts carry a fixed dbname in the path, to which Retrofit appends the @Query values. List
 * endpoints take an int offset, and per-user actions send the user's id string.
 */
package com.mn.maithili.services;

import com.mn.maithili.model.Ad;
import com.mn.maithili.model.Category;
import com.mn.maithili.model.CategoryVideo;
import com.mn.maithili.model.Favourite;
import com.mn.maithili.model.HomeFragmentModel;
import com.mn.maithili.model.Setting;
import com.mn.maithili.model.Video;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {

    String name = "maithilivideo";

    /**
     * Returns the raw ResponseBody, so the caller reads and closes the body itself instead of
     * getting a converted object.
     */
    @GET("suggestion.php?dbname=")
   Call<ResponseBody> feedback(@Query("name") String name, @Query("mobile") String mobile, @Query("type") String type, @Query("message") String message);

    /**
     * The whole reply becomes one HomeFragmentModel; offset is passed through unchanged.
     */
    @GET("getHomeFragment.php?dbname=maithilivideo")
    Call<HomeFragmentModel> getHomeFragment(@Query("userid") String userid, @Query("offset") int offset);

    @GET("getHomeVideos.php?dbname=maithilivideo")
    Call<ArrayList<Video>> getHomeVideos(@Query("userid") String userid, @Query("offset") int offset, @Query("filter") String filter);

    @GET("getLatestVideos.php?dbname=maithilivideo")
    Call<ArrayList<Video>> getLatestVideos(@Query("offset") int offset,@Query("filter") String filter);

    @GET("getTrendingVideos.php?dbname=maithilivideo")
    Call<ArrayList<Video>> getTrendingVideos(@Query("offset") int offset,@Query("filter") String filter);

    @GET("getHDVideos.php?dbname=maithilivideo")
    Call<ArrayList<Video>> getHDVideos(@Query("offset") int offset);

    @GET("getNotificationVideos.php?dbname=maithilivideo")
    Call<ArrayList<Video>> getNotificationVideos(@Query("userid") String userid,@Query("offset") int offset,@Query("filter") String filter);

    /**
     * Hits getSuggestedVideos2.php, not a script named after the method, and converts the reply
     * into a Favourite rather than a list; categoryid is sent as a number.
     */
    @GET("getSuggestedVideos2.php?dbname=maithilivideo")
    Call<Favourite> getSuggestedVideos(@Query("userid") String userid, @Query("videoid") String videoid, @Query("categoryid") int catid, @Query("package") String packageName);

    /**
     * History, favourite-list and remove calls all add the package name, and the history and
     * favourite lists use the numbered 2 scripts.
     */
    @GET("getHistoryVideos2.php?dbname=maithilivideo")
    Call<ArrayList<Video>> getHistoryVideos(@Query("userid") String userid, @Query("offset") int offset, @Query("package") String packageName);

    @GET("getSearchVideos.php?dbname=maithilivideo")
    Call<ArrayList<Video>> getSearchVideos(@Query("userid") String userid, @Query("keyword") String keyword, @Query("offset") int offset);

    @GET("aboutus.php?dbname=maithilivideo")
    Call<String> aboutUs();

    /**
     * The reply is converted to a String, so the Retrofit instance needs a converter able to
     * produce String; deviceid is the only input.
     */
    @GET("getUserId.php?dbname=maithilivideo")
    Call<String> getUserId(@Query("deviceid") String deviceid);

    /**
     * Its Setting reply is the type Util.saveSetting writes into shared preferences.
     */
    @GET("getSettings.php?dbname=maithilivideo")
    Call<Setting> getSettings(@Query("userid") String userid, @Query("count") int count);

    /**
     * Unlike most endpoints, this and the two ad-seen calls send no dbname and name the user key
     * uid, so the Java parameter userid does not produce a userid query key.
     */
    @GET("getAdsForVideoApp.php")
    Call<Ad> getAds(@Query("uid") String userid, @Query("package") String packageName);

    @GET("getNotificationVideo.php?dbname=maithilivideo")
    Call<Video> getNotificationVideo(@Query("userid") String userid);

    @GET("getCategories.php?dbname=maithilivideo")
    Call<ArrayList<Category>> getCategories();

    @GET("getCategories2.php?dbname=maithilivideo")
    Call<ArrayList<Category>> getCategories2();

    @GET("getCategories3.php?dbname=maithilivideo")
    Call<ArrayList<Category>> getCategories3();

    /**
     * The method name differs from the script: getCategoryVideos calls getHomeFragment5.php and
     * converts the reply into a CategoryVideo.
     */
    @GET("getHomeFragment5.php?dbname=maithilivideo")
    Call<CategoryVideo> getCategoryVideos(@Query("userid") String userid);

    @GET("getHomeVideosByCategoryId.php?dbname=maithilivideo")
    Call<ArrayList<Video>> getHomeVideosByCategoryId(@Query("offset") int offset, @Query("categoryid") int catid, @Query("filter") String filter);

    @GET("getHomeVideosBySubCategoryId.php?dbname=maithilivideo")
    Call<ArrayList<Video>> getHomeVideosBySubCategoryId(@Query("offset") int offset, @Query("subcategoryid") int subcatid, @Query("filter") String filter);

    @GET("getFavouriteVideos2.php?dbname=maithilivideo")
    Call<ArrayList<Video>> getFavouriteVideos(@Query("userid") String userid, @Query("package") String packageName);

    /**
     * setFavouriteVideo sends no package and returns a Favourite, whereas addFavouriteVideo and
     * removeFavouriteVideo send the package and return a raw body.
     */
    @GET("setFavouriteVideo.php?dbname=maithilivideo")
    Call<Favourite> setFavouriteVideo(@Query("userid") String userid, @Query("videoid") String videoid);

    @GET("addFavouriteVideo.php?dbname=maithilivideo")
    Call<ResponseBody> addFavouriteVideo(@Query("userid") String userid, @Query("package") String packageName, @Query("videoid") String videoid);

    @GET("removeAllFavouriteVideos.php?dbname=maithilivideo")
    Call<ResponseBody> removeAllFavouriteVideos(@Query("userid") String userid, @Query("package") String packageName);

    @GET("removeFavouriteVideo.php?dbname=maithilivideo")
    Call<ResponseBody> removeFavouriteVideo(@Query("userid") String userid, @Query("package") String packageName, @Query("videoid") String videoid);

    @GET("removeAllHistoryVideos.php?dbname=maithilivideo")
    Call<ResponseBody> removeAllHistory(@Query("userid") String userid, @Query("package") String packageName);

    @GET("removeHistoryVideo.php?dbname=maithilivideo")
    Call<ResponseBody> removeHistory(@Query("userid") String userid, @Query("package") String packageName, @Query("videoid") String videoid);

    @GET("updateUserName.php?dbname=maithilivideo")
    Call<ResponseBody> updateUserName(@Query("userid") String userid, @Query("name") String username);

    /**
     * Java argument order is reason, videoid, userid; the keys are named, so callers must keep
     * this order even though URL order does not matter.
     */
    @GET("updateVideoError.php?dbname=maithilivideo")
    Call<String> updateVideoError(@Query("reason") String reason, @Query("videoid") String videoid, @Query("userid") String userid);

    @GET("updateOnServerThatUserMadeAdFree.php?dbname=maithilivideo")
    Call<String> updateOnServerThatUserMadeAdFree(@Query("userid") String userid);

    /**
     * catid is a String here, unlike the int category ids elsewhere, so it is sent exactly as the
     * caller formats it.
     */
    @GET("insertUserVideo.php?dbname=maithilivideo")
    Call<String> insertUserVideo(@Query("userid") String userid,
                                 @Query("videoid") String videoid,
                                 @Query("catid") String catid);

    @GET("saveReview.php?dbname=maithilivideo")
    Call<String> saveReview(@Query("userid") String userid, @Query("review") String review);

    /**
     * appId is sent under the key package and adId under adid; the two ad-seen calls take
     * identical parameters and differ only in script path.
     */
    @GET("updateAdsSeen.php")
    Call<ResponseBody> updateAdsSeen(@Query("uid") String userid, @Query("package") String appId, @Query("adid") String adId);

    @GET("updateBackAdsSeen.php")
    Call<ResponseBody> updateBackAdsSeen(@Query("uid") String userid, @Query("package") String appId, @Query("adid") String adId);

    /**
     * Retrofit URL-encodes query values, so spaces and symbols in the comment text are sent
     * encoded.
     */
    @GET("addComment.php?dbname=maithilivideo")
    Call<String> addComment(@Query("userid") String userid, @Query("comment") String comment, @Query("videoid") String videoId);

}
