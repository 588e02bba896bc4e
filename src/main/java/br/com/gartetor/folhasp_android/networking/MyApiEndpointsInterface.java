/*
 * Declares the server's HTTP calls for Retrofit. Each method maps to one request: its path is
 * resolved against the Retrofit base URL, @Query values are added to the URL, and @Field values go
 * into a form body under @FormUrlEncoded. Every method returns an unexecuted Call, so nothing is
 * sent until the caller runs execute or enqueue on it. Methods that take an @Url parameter use
 * that URL in place of a fixed path.
 */
package br.com.gartetor.folhasp_android.networking;

import br.com.gartetor.folhasp_android.models.AdvancedFilterResponse;
import br.com.gartetor.folhasp_android.models.AllFavoritesResponse;
import br.com.gartetor.folhasp_android.models.AllNotesResponse;
import br.com.gartetor.folhasp_android.models.ConfigLinks;
import br.com.gartetor.folhasp_android.models.CreateFavoriteResponse;
import br.com.gartetor.folhasp_android.models.DeleteNoteFromPageResponse;
import br.com.gartetor.folhasp_android.models.DeleteNoteResponse;
import br.com.gartetor.folhasp_android.models.HomeResponse;
import br.com.gartetor.folhasp_android.models.LoginResponse;
import br.com.gartetor.folhasp_android.models.Note;
import br.com.gartetor.folhasp_android.models.PageNoteItem;
import br.com.gartetor.folhasp_android.models.PagesResponse;
import br.com.gartetor.folhasp_android.models.RemoveFavoriteResponse;
import br.com.gartetor.folhasp_android.models.SearchLastIssuesResponse;
import br.com.gartetor.folhasp_android.models.SearchPageResponse;
import br.com.gartetor.folhasp_android.models.SearchTextResponse;
import br.com.gartetor.folhasp_android.models.SimpleFilterResponse;
import br.com.gartetor.folhasp_android.models.UpdateNoteResponse;

import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The news server's endpoints, relative to MyApi's API base URL (markDownload: the site root).
 */
public interface MyApiEndpointsInterface {

    @GET("configs")
    Call<ConfigLinks> getConfigLinks();

    @GET("publicity")
    Call<ArrayList<Integer>> getCoolPublicity();

    @GET("home")
    Call<ArrayList<HomeResponse>> callHome(@Query("platform") String platform, @Query("user_id") String user_id);

    @GET("latest")
    Call<ArrayList<HomeResponse>> getLatest(@Query("platform") String platform);

    /**
     * ed selects the edition. user_id and notes_user_id are separate parameters, and either one is
     * left out of the URL when null.
     */
    @GET("pages")
    Call<PagesResponse> getPages(@Query("ed") String ed, @Query("user_id") String user_id, @Query("notes_user_id") String notes_user_id);

    /**
     * The caller's cookie string goes out as the Cookie header; Retrofit drops the header when the
     * value is null.
     */
    @GET("session")
    Call<LoginResponse> isLogged(@Header("Cookie") String cookie);

    @FormUrlEncoded
    @POST("notes/create")
    Call<Note> createNote(@Field("user_id") String user_id, @Field("page_id") Long dpage_id, @Field("x") Double x, @Field("y") Double y, @Field("text") String note_text, @Field("tags") String tags);

    @FormUrlEncoded
    @POST("notes/delete")
    Call<DeleteNoteResponse> removeNote(@Field("user_id") String user_id, @Field("note_id") Long note_id);

    @FormUrlEncoded
    @POST("notes/update")
    Call<UpdateNoteResponse> updateNote(@Field("user_id") String user_id, @Field("note_id") Long note_id, @Field("x") Double x, @Field("y") Double y, @Field("text") String note_text);

    /**
     * limit and offset are strings, while page_id is a Long; all of them reach the server as plain
     * query text.
     */
    @GET("notes")
    Call<AllNotesResponse> getAllNotes(@Query("user_id") String user_id, @Query("resource_id") String resource_id, @Query("page_id") Long dpage_id, @Query("search_term") String search_term, @Query("limit") String limit, @Query("offset") String offset);

    /**
     * The second_page_id field is filled from the parameter named issue_id; only the annotation's
     * key is what the server sees.
     */
    @FormUrlEncoded
    @POST("notes/delete_page")
    Call<DeleteNoteFromPageResponse> removeNotesFromPage(@Field("user_id") String user_id, @Field("page_id") Long page_id, @Field("second_page_id") Long issue_id);

    /**
     * page_id is a String here but a Long in removeFav; both are sent as text.
     */
    @FormUrlEncoded
    @POST("favorites/create")
    Call<CreateFavoriteResponse> createFav(@Field("user_id") String user_id, @Field("page_id") String page_id);

    @FormUrlEncoded
    @POST("favorites/delete")
    Call<RemoveFavoriteResponse> removeFav(@Field("user_id") String user_id, @Field("page_id") Long page_id, @Field("second_page_id") Long issue_id);

    @GET("notes/issue")
    Call<ArrayList<PageNoteItem>> getNotesFromIssue(@Query("user_id") String user_id, @Query("ed") String issue_id);

    @GET("filters")
    Call<SimpleFilterResponse> getFilterList(@Query("user_id") String user_id, @Query("resource_id") String resource_id);

    @GET("favorites")
    Call<AllFavoritesResponse> getMyFavorites(@Query("user_id") String user_id, @Query("resource_id") String resource_id, @Query("page_id") Long dpage_id, @Query("search_term") String search_term, @Query("limit") String limit, @Query("offset") String offset);

    @GET("favorites/issue")
    Call<ArrayList<PageNoteItem>> getFavsFromIssue(@Query("user_id") String user_id, @Query("ed") String issue_id);

    @GET("filters/advanced")
    Call<AdvancedFilterResponse> getAdvancedFilter(@Query("word") String word, @Query("title") String title, @Query("cityIn") String cityIn, @Query("weekday") String weekday);

    /**
     * The call takes nine query parameters; passing null for unused filters drops them from the
     * URL.
     */
    @GET("search")
    Call<SearchTextResponse> searchText(@Query("param_search") String param_search, @Query("start_date") String start_date, @Query("end_date") String end_date, @Query("total_dates") String total_dates, @Query("order") String order, @Query("limit") String limit, @Query("offset") String offset, @Query("page") Integer page, @Query("fq") String fq);

    @GET("issues")
    Call<SearchLastIssuesResponse> searchLastIssues(@Query("page") Integer page, @Query("platform") String pub_id, @Query("order") String order, @Query("limit") String limit, @Query("offset") String offset);

    @FormUrlEncoded
    @POST
    Call<String> registerMavenId(@Url String url, @Field("regId") String regId, @Field("brand") String brand, @Field("user_id") String user_id, @Field("version") String version);

    @FormUrlEncoded
    @POST("logout")
    Call<ResponseBody> logout(@Field("api_token") String api_token);

    @FormUrlEncoded
    @POST
    Call<String> registerPush(@Url String url, @Field("brand") String brand, @Field("regId") String regId);

    @GET
    Call<ResponseBody> downloadPageImage(@Url String url);

    /**
     * url chooses the search endpoint, and page_id and text are added to it as query parameters.
     */
    @GET
    Call<SearchPageResponse> searchWord(@Url String url, @Query("page_id") String pageId, @Query("text") String text);

    /**
     * ed and user_id travel as form fields.
     */
    @FormUrlEncoded
    @POST("download")
    Call<ResponseBody> markDownload(@Field("ed") String ed, @Field("user_id") String user_id);
}
