/*
 * Calls each ApiService method synchronously with execute and checks the parsed bodies against one
 * server, started in startServer and stopped in stopServer for the whole class. That server keeps
 * what calls store in memory from test to test, so tests that change state each use their own user
 * id, such as fav, hist or ads, to keep their results apart.
 */
package com.mn.maithili.services;

import static java.util.stream.Collectors.joining;
import static org.junit.Assert.*;

import com.mn.maithili.model.Favourite;
import com.mn.maithili.model.HomeFragmentModel;
import com.mn.maithili.model.Video;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;
import stubs.VideoServer;

/** Each call goes through the client as the app creates it, to the stand-in server of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    private static HttpServer server;
    private final ApiService api = ApiClient.getApiService(RuntimeEnvironment.getApplication());

    @BeforeClass
    public static void startServer() throws IOException {
        server = VideoServer.start(8080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /**
     * Runs the call on this thread and returns the converted body, which Retrofit leaves null for
     * a response outside 2xx.
     */
    private static <T> T body(Call<T> call) throws IOException {
        return call.execute().body();
    }

    /**
     * For calls typed as a raw ResponseBody, which the tests read as plain text.
     */
    private static String text(Call<okhttp3.ResponseBody> call) throws IOException {
        return body(call).string();
    }

    /**
     * Joins the ids with commas, so an empty list gives the empty string that the last favourites
     * check expects.
     */
    private static String ids(List<Video> videos) {
        return videos.stream().map(Video::getId).collect(joining(","));
    }

    @Test
    public void deviceGetsTheSameIdAgain() throws IOException {
        // Ids are kept per device id: asking again for device-a returns the stored id, and a new
        // device gets a different one.
        String id = body(api.getUserId("device-a"));
        assertEquals(id, body(api.getUserId("device-a")));
        assertNotEquals(id, body(api.getUserId("device-b")));
    }

    @Test
    public void settingsComeFromTheServerUntilTheUserMadeAdsFree() throws IOException {
        assertEquals("stand-in-key", body(api.getSettings("settings", 1)).getYoutube_api_key());
        assertEquals(1, body(api.getSettings("settings", 1)).getAds_visibility());
        // This call echoes the user id back. From then on, getSettings answers ads_visibility 0
        // for this user, whatever open count is passed.
        assertEquals("settings", body(api.updateOnServerThatUserMadeAdFree("settings")));
        assertEquals(0, body(api.getSettings("settings", 2)).getAds_visibility());
    }

    @Test
    public void homeFragmentHoldsItsFiveLists() throws IOException {
        // Watching 2 and then 7 gives continue-watching 7,2, latest first. Each watch also raises
        // that video's view count, which orders the recommended list.
        body(api.insertUserVideo("home", "2", "1"));
        body(api.insertUserVideo("home", "7", "4"));
        HomeFragmentModel home = body(api.getHomeFragment("home", 0));
        // Each of the five lists is cut to a page of at most five videos.
        assertEquals("3,5,2,8,4", ids(home.getRecommendedVideos()));
        assertEquals("7,2", ids(home.getContinueWatchingVideos()));
        assertEquals("8,7,6,5,4", ids(home.getNewVideos()));
        assertEquals("5,6", ids(home.getEvergreensongs()));
        assertEquals("7,8", ids(home.getOldsongs()));
    }

    @Test
    public void videoListsTakeOffsetAndFilter() throws IOException {
        // Offset 0 gives the first five videos and offset 5 the remaining three. A null filter
        // keeps every title.
        assertEquals("1,2,3,4,5", ids(body(api.getHomeVideos("u", 0, null))));
        assertEquals("6,7,8", ids(body(api.getHomeVideos("u", 5, null))));
        // Filter o matches titles regardless of case, and offset 3 skips the first three matches
        // of the newest-first order.
        assertEquals("4,3", ids(body(api.getLatestVideos(3, "o"))));
        assertEquals("5,6", ids(body(api.getTrendingVideos(0, "EVERGREEN"))));
        assertEquals("1,3,5,8", ids(body(api.getHDVideos(0))));
    }

    @Test
    public void notificationsAreTheFlaggedVideosNewestFirst() throws IOException {
        // Only the videos flagged for notification, newest upload first; getNotificationVideo
        // returns the first of that list alone.
        assertEquals("7,4,1", ids(body(api.getNotificationVideos("u", 0, null))));
        assertEquals("7", body(api.getNotificationVideo("u")).getId());
    }

    @Test
    public void searchMatchesTitles() throws IOException {
        assertEquals("1,5,8", ids(body(api.getSearchVideos("u", "geet", 0))));
    }

    @Test
    public void videosByCategoryAndSubcategory() throws IOException {
        assertEquals("Evergreen Songs", body(api.getCategories()).get(2).getName());
        assertEquals(4, body(api.getCategories3()).size());
        // Unlike the paged lists, getCategoryVideos returns all eight videos at once.
        assertEquals(8, body(api.getCategoryVideos("u")).getVideos().size());
        // Category 3 narrowed by filter wedding leaves only video 6; subcategory 3 with no filter
        // gives videos 3 and 4.
        assertEquals("6", ids(body(api.getHomeVideosByCategoryId(0, 3, "wedding"))));
        assertEquals("3,4", ids(body(api.getHomeVideosBySubCategoryId(0, 3, null))));
    }

    @Test
    public void suggestionsAreTheOtherVideosOfTheCategory() throws IOException {
        // The suggestions for video 1 in category 1 leave video 1 itself out. Favourite is 0
        // because this user has no favourites.
        Favourite suggestion = body(api.getSuggestedVideos("suggest", "1", 1, "app"));
        assertEquals(0, suggestion.getFavourite());
        assertEquals("2", ids(suggestion.getVideos()));
    }

    @Test
    public void favouritesAreKeptPerUser() throws IOException {
        // Each add answers, as text, the new size of the user's favourites: 1, then 2.
        assertEquals("1", text(api.addFavouriteVideo("fav", "app", "5")));
        assertEquals("2", text(api.addFavouriteVideo("fav", "app", "6")));
        assertEquals("6,5", ids(body(api.getFavouriteVideos("fav", "app"))));
        assertEquals(1, body(api.getSuggestedVideos("fav", "5", 3, "app")).getFavourite());
        // setFavouriteVideo toggles: 6 was a favourite, so it is removed and favourite is 0; 1 was
        // not, so it is added and favourite is 1.
        assertEquals(0, body(api.setFavouriteVideo("fav", "6")).getFavourite());
        assertEquals(1, body(api.setFavouriteVideo("fav", "1")).getFavourite());
        // The favourites are now 1 and 5, so removing 5 leaves a count of 1 and only video 1.
        assertEquals("1", text(api.removeFavouriteVideo("fav", "app", "5")));
        assertEquals("1", ids(body(api.getFavouriteVideos("fav", "app"))));
        assertEquals("0", text(api.removeAllFavouriteVideos("fav", "app")));
        assertEquals("", ids(body(api.getFavouriteVideos("fav", "app"))));
    }

    @Test
    public void historyRecordsWatchesLatestFirst() throws IOException {
        // Answers, as text, the video's view count after this watch.
        assertEquals("41", body(api.insertUserVideo("hist", "6", "3")));
        body(api.insertUserVideo("hist", "3", "2"));
        body(api.insertUserVideo("hist", "4", "2"));
        assertEquals("4,3,6", ids(body(api.getHistoryVideos("hist", 0, "app"))));
        // Answers how many watches remain: 2 once video 3 is removed, leaving 4 and 6 in order.
        assertEquals("2", text(api.removeHistory("hist", "app", "3")));
        assertEquals("4,6", ids(body(api.getHistoryVideos("hist", 0, "app"))));
        assertEquals("0", text(api.removeAllHistory("hist", "app")));
    }

    @Test
    public void adsAreServedUntilSeen() throws IOException {
        // Ads are served one at a time until marked seen. Once 1 and 2 are seen, no ad remains for
        // this user, and the call is not successful.
        assertEquals("1", body(api.getAds("ads", "app")).getId());
        text(api.updateAdsSeen("ads", "app", "1"));
        assertEquals("2", body(api.getAds("ads", "app")).getId());
        text(api.updateBackAdsSeen("ads", "app", "2"));
        assertFalse(api.getAds("ads", "app").execute().isSuccessful());
    }

    @Test
    public void whatUsersSendIsStored() throws IOException {
        // aboutUs is plain text. feedback answers a running count, 1 then 2, and saveReview,
        // addComment and updateVideoError each start their own count at 1.
        assertTrue(body(api.aboutUs()).startsWith("Maithili"));
        assertEquals("1", text(api.feedback("n", "m", "bug", "hello")));
        assertEquals("2", text(api.feedback("n", "m", "bug", "again")));
        assertEquals("1", body(api.saveReview("u", "good")));
        assertEquals("1", body(api.addComment("u", "nice", "3")));
        assertEquals("1", body(api.updateVideoError("gone", "3", "u")));
        assertEquals("Ram", text(api.updateUserName("u", "Ram")));
    }

    @Test
    public void unknownVideoIsNotFound() throws IOException {
        // A video id the server does not know gives a failed response rather than a body.
        assertFalse(api.setFavouriteVideo("u", "99").execute().isSuccessful());
    }
}
