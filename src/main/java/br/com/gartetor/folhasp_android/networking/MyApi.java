/*
 * Sends the app's REST requests through a Retrofit client and delivers most results as EventBus
 * events. Request methods that need a user id read the active user from GartetorSharedPreferences,
 * then enqueue the call. On completion they pass the response, or null after a transport failure,
 * to handleResponse along with one of the action constants. handleResponse posts the body when the
 * status is 200 and a body is present, sticky for HOME and CONFIGS; otherwise it posts the error
 * event mapped to that action. A few methods take a callback and skip the bus, and
 * registerMavenId, registerPush and searchPage post their own event types. The shared instance is
 * built when the class loads, so its base URL is read from the system property at that moment.
 */
package br.com.gartetor.folhasp_android.networking;

import android.util.Log;

import br.com.gartetor.folhasp_android.events.EventAdvancedFIlterError;
import br.com.gartetor.folhasp_android.events.EventCreateNoteError;
import br.com.gartetor.folhasp_android.events.EventDeleteNoteError;
import br.com.gartetor.folhasp_android.events.EventDeleteNotesFromPageError;
import br.com.gartetor.folhasp_android.events.EventFavoriteError;
import br.com.gartetor.folhasp_android.events.EventGetAllNotesError;
import br.com.gartetor.folhasp_android.events.EventHomeError;
import br.com.gartetor.folhasp_android.events.EventLatestError;
import br.com.gartetor.folhasp_android.events.EventLoginError;
import br.com.gartetor.folhasp_android.events.EventMyFavoritesError;
import br.com.gartetor.folhasp_android.events.EventPagesError;
import br.com.gartetor.folhasp_android.events.EventRemoveFavoriteError;
import br.com.gartetor.folhasp_android.events.EventSearchPage1Response;
import br.com.gartetor.folhasp_android.events.EventSearchPage2Response;
import br.com.gartetor.folhasp_android.events.EventSearchTextError;
import br.com.gartetor.folhasp_android.events.EventSimpleFilterError;
import br.com.gartetor.folhasp_android.events.EventUpdateNoteError;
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
import br.com.gartetor.folhasp_android.models.RegisterMavenIdResponse;
import br.com.gartetor.folhasp_android.models.RegisterPushResponse;
import br.com.gartetor.folhasp_android.models.RemoveFavoriteResponse;
import br.com.gartetor.folhasp_android.models.SearchLastIssuesResponse;
import br.com.gartetor.folhasp_android.models.SearchPageResponse;
import br.com.gartetor.folhasp_android.models.SearchTextResponse;
import br.com.gartetor.folhasp_android.models.SimpleFilterResponse;
import br.com.gartetor.folhasp_android.models.UpdateNoteResponse;
import br.com.gartetor.folhasp_android.networking.callback.ApiCoolPublicityCallback;
import br.com.gartetor.folhasp_android.networking.callback.ApiFavoriteActionCallback;
import br.com.gartetor.folhasp_android.networking.callback.ApiHomeCallback;
import br.com.gartetor.folhasp_android.networking.callback.ApiPagesCallback;
import br.com.gartetor.folhasp_android.utils.GartetorSharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Each instance holds one adapter and its endpoint proxy. Every request is asynchronous: a public
 * method returns at once, and its outcome arrives later through Retrofit's callback thread, never
 * as a return value. The one exception is downloadPageImage, which returns the unstarted Call.
 */
public class MyApi {

    /**
     * Adapter for the API base URL, built in the constructor. It stays null when the instance is
     * created with initialize false.
     */
    private Retrofit retrofit;
    /**
     * Every request method except markDownload dereferences this proxy. On an instance built with
     * initialize false those methods throw NullPointerException, while markDownload still works
     * because it builds its own adapter.
     */
    private MyApiEndpointsInterface myApiEndpointsInterface;
    /**
     * Public and per instance, but buildRestAdapter assigns NONE just before the interceptor reads
     * it. A value written from outside therefore never reaches a new adapter, and later writes do
     * not change interceptors already built.
     */
    public HttpLoggingInterceptor.Level RETROFIT_LOG_LEVEL;
    /**
     * Tag used by handleFailure when it logs a transport failure.
     */
    public static final String TAG = MyApi.class.getSimpleName();

    /**
     * Action ids passed to handleResponse, which uses them to choose sticky or plain posting and
     * to pick the error event. They are compared by value and used as switch labels, so each must
     * stay distinct.
     */
    public static final int CONFIGS = 0;
    public static final int HOME = 1;
    public static final int IS_LOGGED = 2;
    public static final int LATEST = 3;
    public static final int PAGES = 4;
    public static final int CREATE_NOTE = 5;
    public static final int DELETE_NOTE = 6;
    public static final int UPDATE_NOTE = 7;
    public static final int ALL_NOTES = 8;
    public static final int DELETE_NOTES_FROM_PAGE = 9;
    public static final int CREATE_FAVORITE = 10;
    public static final int GET_NOTES_FROM_ISSUE = 12;
    public static final int MY_FAVORITES = 13;
    public static final int FAVS_FROM_ISSUE = 14;
    public static final int SIMPLE_FILTER = 15;
    public static final int REMOVE_FAVORITE = 16;
    public static final int ADVANCED_FILTER = 17;
    public static final int SEARCH_TEXT = 18;
    public static final int SEARCH_LAST_ISSUES = 19;

    /**
     * Kept as a field; callHome sets it to the active user's id, or to null when no user is
     * active.
     */
    String userId;


    /**
     * Created eagerly during class initialisation through the default constructor. The Retrofit
     * build and the read of the gartetor.api.url property happen on first use of the class, and
     * setting the property afterwards does not affect this instance.
     */
    private static MyApi ourInstance = new MyApi();

    /**
     * All callers share this one instance, including its userId field.
     */
    public static MyApi getInstance() {
        return ourInstance;
    }

    /**
     * Chama o construtor com true por padrão.
     */
    public MyApi() {
        this(true);
    }

    /**
     * Monta a configuração do retrofit e a interface de endpoints quando solicitado.
     *
     * @param initialize se true, cria o retrofit e a interface de endpoints
     */
    public MyApi(boolean initialize) {
        // With false, retrofit and myApiEndpointsInterface are left null and no network client is
        // built.
        if (initialize) {
            // The base URL comes from the gartetor.api.url system property, falling back to the
            // default. Retrofit rejects a base URL whose path does not end in a slash, so an
            // override must keep the trailing slash.
            retrofit =
                    buildRestAdapter(System.getProperty("gartetor.api.url", "https://api.newsarchive.example/ws-1.0/v1/"));
            myApiEndpointsInterface = retrofit.create(MyApiEndpointsInterface.class);
        }
    }

    /**
     * Builds a new Gson, logging interceptor and OkHttpClient on every call, so each adapter gets
     * its own client and connection pool. Being protected, it can be overridden, which changes the
     * adapter used by both the constructor and markDownload.
     */
    protected Retrofit buildRestAdapter(String server) {
        Gson gson = new GsonBuilder()
                .create();
        // Set before the interceptor is configured, which is why any earlier value in the public
        // field is ignored.
        RETROFIT_LOG_LEVEL = HttpLoggingInterceptor.Level.NONE;
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(RETROFIT_LOG_LEVEL);

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .build();

        // Retrofit consults converter factories in the order added. The scalars factory claims
        // String and primitive types, such as the Call<String> replies of registerMavenId and
        // registerPush; every other type falls through to Gson.
        return new Retrofit.Builder()
                .baseUrl(server)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient)
                .build();
    }

    /**
     * Reports a download of ed for user_id. The outcome is only logged; no event or callback tells
     * the caller whether it worked.
     */
    public void markDownload(String ed, String user_id) {

        // Targets the gartetor.site.url host instead of the API base, so a separate adapter,
        // client and proxy are built on every call. The local proxy shadows the field.
        Retrofit r = buildRestAdapter(System.getProperty("gartetor.site.url", "https://newsarchive.example/"));
        MyApiEndpointsInterface myApiEndpointsInterface = r.create(MyApiEndpointsInterface.class);
        Call<ResponseBody> markDownloadCall = myApiEndpointsInterface.markDownload(ed, user_id);
        markDownloadCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only exactly 200 is logged as success; any other code, including other 2xx
                // codes, is logged as an error with its number.
                if (response.code() == 200) {
                    Log.d("Download", "Registrar download Ok");
                } else {
                    Log.d("Download", "Erro ao Registrar download - Code:" + response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("Download", "Erro ao Registrar download - Message:" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * On success the ConfigLinks body is posted sticky, so subscribers that register later still
     * receive the latest one. CONFIGS has no case in either error switch of handleResponse, so a
     * failed or non-200 config call posts nothing.
     */
    public void callGetConfigs() {
        Call<ConfigLinks> getConfigsLinks = myApiEndpointsInterface.getConfigLinks();
        getConfigsLinks.enqueue(new Callback<ConfigLinks>() {
            @Override
            public void onResponse(Call<ConfigLinks> call, Response<ConfigLinks> response) {
                handleResponse(response, CONFIGS);
            }

            @Override
            public void onFailure(Call<ConfigLinks> call, Throwable t) {
                handleFailure(call, CONFIGS);
            }
        });
    }

    /**
     * Hands the Response to the callback whatever its status, so the callback has to check the
     * code and a possibly null body itself. A transport failure delivers only the throwable's
     * localized message, which can be null.
     */
    public void getCoolPublicity(final ApiCoolPublicityCallback apiCoolPublicityCallback) {
        Call<ArrayList<Integer>> getCoolPublicity = myApiEndpointsInterface.getCoolPublicity();
        getCoolPublicity.enqueue(new Callback<ArrayList<Integer>>() {
            @Override
            public void onResponse(Call<ArrayList<Integer>> call, Response<ArrayList<Integer>> response) {
                apiCoolPublicityCallback.getValues(response);

            }

            @Override
            public void onFailure(Call<ArrayList<Integer>> call, Throwable t) {
                apiCoolPublicityCallback.getError(t.getLocalizedMessage());
            }
        });
    }


    /**
     * Without a callback, the result travels through handleResponse as HOME and is posted sticky
     * on success.
     */
    public void callHome() {
        callHome(null);
    }

    /**
     * userId is read into the call's arguments before enqueue, so a later callHome that overwrites
     * the shared field does not alter a request already in flight. The platform goes out as the
     * literal ANDROID.
     */
    public void callHome(final ApiHomeCallback apiHomeCallback) {
        //Enviamos o id do usuário se ele estiver logado.
        if (GartetorSharedPreferences.getInstance().getActiveUser() != null)
            userId = GartetorSharedPreferences.getInstance().getActiveUser().user_id;
        else
            userId = null;
        Call<ArrayList<HomeResponse>> callHome = myApiEndpointsInterface.callHome("ANDROID", userId);
        callHome.enqueue(new Callback<ArrayList<HomeResponse>>() {
            @Override
            public void onResponse(Call<ArrayList<HomeResponse>> call, Response<ArrayList<HomeResponse>> response) {
                // A callback receives the raw response for any status code, unlike the EventBus
                // path, which requires a 200 with a body.
                if (apiHomeCallback == null)
                    handleResponse(response, HOME);
                else
                    apiHomeCallback.getPages(response);
            }

            @Override
            public void onFailure(Call<ArrayList<HomeResponse>> call, Throwable t) {
                // The callback's getError sees only the localized message, while the bus path
                // posts EventHomeError.
                if (apiHomeCallback == null)
                    handleFailure(call, HOME);
                else
                    apiHomeCallback.getError(t.getLocalizedMessage());
            }
        });
    }


    /**
     * Sends no user id. On success the ArrayList<HomeResponse> is posted non-sticky. EventBus
     * matches by runtime class and erasure hides the element type, so ArrayList subscribers also
     * receive the lists posted for HOME, GET_NOTES_FROM_ISSUE and FAVS_FROM_ISSUE.
     */
    public void getLatest() {
        Call<ArrayList<HomeResponse>> getLatest = myApiEndpointsInterface.getLatest("ANDROID");
        getLatest.enqueue(new Callback<ArrayList<HomeResponse>>() {
            @Override
            public void onResponse(Call<ArrayList<HomeResponse>> call, Response<ArrayList<HomeResponse>> response) {
                handleResponse(response, LATEST);
            }

            @Override
            public void onFailure(Call<ArrayList<HomeResponse>> call, Throwable t) {
                handleFailure(call, LATEST);
            }
        });
    }

    /**
     * Without a callback, results go through handleResponse as PAGES.
     */
    public void getPages(String finalPubId) {
        getPages(finalPubId, null);
    }


    public void getPages(String finalPubId, final ApiPagesCallback apiPagesCallback) {

        // user_id stays null when no user is active or the stored id is empty, and the request is
        // then sent without one. For example, an active user with id "" sends null exactly as an
        // anonymous user does. The same pattern recurs in most methods below.
        String user_id = null;
        //Enviamos o id do usuário se ele estiver logado.
        if (GartetorSharedPreferences.getInstance().getActiveUser() != null) {
            if (!GartetorSharedPreferences.getInstance().getActiveUser().user_id.isEmpty())
                user_id = GartetorSharedPreferences.getInstance().getActiveUser().user_id;
        }

        // The same value fills two parameters of the endpoint, so both are null together for
        // anonymous users.
        Call<PagesResponse> getPages = myApiEndpointsInterface.getPages(finalPubId, user_id, user_id);
        getPages.enqueue(new Callback<PagesResponse>() {
            @Override
            public void onResponse(Call<PagesResponse> call, Response<PagesResponse> response) {
                // With a callback, getPages receives the response for any status; without one,
                // only a 200 with a body posts the PagesResponse, and anything else posts
                // EventPagesError.
                if (apiPagesCallback == null)
                    handleResponse(response, PAGES);
                else
                    apiPagesCallback.getPages(response);
            }

            @Override
            public void onFailure(Call<PagesResponse> call, Throwable t) {
                if (apiPagesCallback == null)
                    handleFailure(call, PAGES);
                else
                    apiPagesCallback.getError(t.getLocalizedMessage());
            }
        });
    }

    /**
     * Sends device_token. A 200 with a body posts the LoginResponse; a failure or any other reply
     * posts EventLoginError.
     */
    public void isLogged(String device_token) {
        Call<LoginResponse> isLogged = myApiEndpointsInterface.isLogged(device_token);
        isLogged.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                handleResponse(response, IS_LOGGED);
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                handleFailure(call, IS_LOGGED);
            }
        });
    }

    /**
     * x and y are boxed Doubles sent as given, with no range check here. A 200 with a body posts
     * the created Note; anything else posts EventCreateNoteError.
     */
    public void createNote(Long dpage_id, Double x, Double y, String note_text, String tags) {

        String user_id = null;
        //Enviamos o id do usuário se ele estiver logado.
        if (GartetorSharedPreferences.getInstance().getActiveUser() != null) {
            if (!GartetorSharedPreferences.getInstance().getActiveUser().user_id.isEmpty()) {
                user_id = GartetorSharedPreferences.getInstance().getActiveUser().user_id;
            }
        }

        Call<Note> createNote = myApiEndpointsInterface.createNote(user_id, dpage_id, x, y, note_text, tags);
        createNote.enqueue(new Callback<Note>() {
            @Override
            public void onResponse(Call<Note> call, Response<Note> response) {
                handleResponse(response, CREATE_NOTE);
                // Runs after handleResponse, so the URL is logged only once the result or error
                // event has been posted.
                Log.d("FORMDATA", call.request().url().toString());
            }

            @Override
            public void onFailure(Call<Note> call, Throwable t) {
                handleFailure(call, CREATE_NOTE);
            }
        });
    }


    /**
     * A 200 with a body posts the DeleteNoteResponse; anything else posts EventDeleteNoteError.
     */
    public void deleteNote(Long note_id) {

        String user_id = null;
        //Enviamos o id do usuário se ele estiver logado.
        if (GartetorSharedPreferences.getInstance().getActiveUser() != null) {
            if (!GartetorSharedPreferences.getInstance().getActiveUser().user_id.isEmpty()) {
                user_id = GartetorSharedPreferences.getInstance().getActiveUser().user_id;
            }
        }

        Call<DeleteNoteResponse> removeNote = myApiEndpointsInterface.removeNote(user_id, note_id);
        removeNote.enqueue(new Callback<DeleteNoteResponse>() {
            @Override
            public void onResponse(Call<DeleteNoteResponse> call, Response<DeleteNoteResponse> response) {
                handleResponse(response, DELETE_NOTE);
            }

            @Override
            public void onFailure(Call<DeleteNoteResponse> call, Throwable t) {
                handleFailure(call, DELETE_NOTE);
            }
        });
    }


    /**
     * A 200 with a body posts the UpdateNoteResponse; anything else posts EventUpdateNoteError.
     */
    public void updateNote(Long note_id, Double x, Double y, String note_text) {
        String user_id = null;
        //Enviamos o id do usuário se ele estiver logado.
        if (GartetorSharedPreferences.getInstance().getActiveUser() != null) {
            if (!GartetorSharedPreferences.getInstance().getActiveUser().user_id.isEmpty()) {
                user_id = GartetorSharedPreferences.getInstance().getActiveUser().user_id;
            }
        }
        Call<UpdateNoteResponse> updateNote = myApiEndpointsInterface.updateNote(user_id, note_id, x, y, note_text);
        updateNote.enqueue(new Callback<UpdateNoteResponse>() {
            @Override
            public void onResponse(Call<UpdateNoteResponse> call, Response<UpdateNoteResponse> response) {
                handleResponse(response, UPDATE_NOTE);
            }

            @Override
            public void onFailure(Call<UpdateNoteResponse> call, Throwable t) {
                handleFailure(call, UPDATE_NOTE);
            }
        });

    }

    /**
     * Unlike the other note calls, nothing is sent when no user is active or the id is empty. No
     * ALL_NOTES event of any kind is posted either, so a subscriber waiting for the response or
     * for EventGetAllNotesError receives nothing in that case.
     */
    public void getAllNotes(String resource_id, Long dpage_id, String search_term, String limit, String offset) {
        LoginResponse loginResponse = GartetorSharedPreferences.getInstance().getActiveUser();

        if (loginResponse != null) {

            if (!loginResponse.user_id.isEmpty()) {
                String user_id = loginResponse.user_id;

                Call<AllNotesResponse> getAllNotes = myApiEndpointsInterface.getAllNotes(user_id, resource_id, dpage_id, search_term, limit, offset);
                getAllNotes.enqueue(new Callback<AllNotesResponse>() {
                    @Override
                    public void onResponse(Call<AllNotesResponse> call, Response<AllNotesResponse> response) {
                        handleResponse(response, ALL_NOTES);
                    }

                    @Override
                    public void onFailure(Call<AllNotesResponse> call, Throwable t) {
                        handleFailure(call, ALL_NOTES);

                    }
                });
            }
        }
    }


    /**
     * A 200 with a body posts the DeleteNoteFromPageResponse; anything else posts
     * EventDeleteNotesFromPageError.
     */
    public void deleteNotesFromPage(Long page_id, Long issue_id) {
        String user_id = null;
        //Enviamos o id do usuário se ele estiver logado.
        if (GartetorSharedPreferences.getInstance().getActiveUser() != null) {
            if (!GartetorSharedPreferences.getInstance().getActiveUser().user_id.isEmpty()) {
                user_id = GartetorSharedPreferences.getInstance().getActiveUser().user_id;
            }
        }

        Call<DeleteNoteFromPageResponse> removeNotesFromPage = myApiEndpointsInterface.removeNotesFromPage(user_id, page_id, issue_id);
        removeNotesFromPage.enqueue(new Callback<DeleteNoteFromPageResponse>() {
            @Override
            public void onResponse(Call<DeleteNoteFromPageResponse> call, Response<DeleteNoteFromPageResponse> response) {
                handleResponse(response, DELETE_NOTES_FROM_PAGE);
            }

            @Override
            public void onFailure(Call<DeleteNoteFromPageResponse> call, Throwable t) {
                handleFailure(call, DELETE_NOTES_FROM_PAGE);
            }
        });

    }

    /**
     * With a callback, getSuccess fires on a 2xx response; a 4xx or 5xx response or a transport
     * failure reaches getError. Without a callback, the response is checked in handleResponse.
     */
    public void createFavorite(String page_id, final ApiFavoriteActionCallback apiFavoriteActionCallback) {
        String user_id = null;
        //Enviamos o id do usuário se ele estiver logado.
        if (GartetorSharedPreferences.getInstance().getActiveUser() != null) {
            if (!GartetorSharedPreferences.getInstance().getActiveUser().user_id.isEmpty()) {
                user_id = GartetorSharedPreferences.getInstance().getActiveUser().user_id;
            }
        }

        Call<CreateFavoriteResponse> createFav = myApiEndpointsInterface.createFav(user_id, page_id);
        createFav.enqueue(new Callback<CreateFavoriteResponse>() {
            @Override
            public void onResponse(Call<CreateFavoriteResponse> call, Response<CreateFavoriteResponse> response) {
                if (apiFavoriteActionCallback == null)
                    handleResponse(response, CREATE_FAVORITE);
                else if (response.isSuccessful())
                    apiFavoriteActionCallback.getSuccess();
                else
                    apiFavoriteActionCallback.getError(response.message());
            }

            @Override
            public void onFailure(Call<CreateFavoriteResponse> call, Throwable t) {
                if (apiFavoriteActionCallback == null)
                    handleFailure(call, CREATE_FAVORITE);
                else
                    apiFavoriteActionCallback.getError(t.getLocalizedMessage());
            }
        });
    }

    /**
     * Same callback rule as createFavorite: only a 2xx response counts as success for the callback.
     */
    public void removeFavorite(Long page_id, Long issue_id, final ApiFavoriteActionCallback apiFavoriteActionCallback) {
        String user_id = null;
        //Enviamos o id do usuário se ele estiver logado.
        if (GartetorSharedPreferences.getInstance().getActiveUser() != null) {
            if (!GartetorSharedPreferences.getInstance().getActiveUser().user_id.isEmpty()) {
                user_id = GartetorSharedPreferences.getInstance().getActiveUser().user_id;
            }
        }

        Call<RemoveFavoriteResponse> removeFavorite = myApiEndpointsInterface.removeFav(user_id, page_id, issue_id);
        removeFavorite.enqueue(new Callback<RemoveFavoriteResponse>() {
            @Override
            public void onResponse(Call<RemoveFavoriteResponse> call, Response<RemoveFavoriteResponse> response) {
                if (apiFavoriteActionCallback == null)
                    handleResponse(response, REMOVE_FAVORITE);
                else if (response.isSuccessful())
                    apiFavoriteActionCallback.getSuccess();
                else
                    apiFavoriteActionCallback.getError(response.message());
            }

            @Override
            public void onFailure(Call<RemoveFavoriteResponse> call, Throwable t) {
                if (apiFavoriteActionCallback == null)
                    handleFailure(call, REMOVE_FAVORITE);
                else
                    apiFavoriteActionCallback.getError(t.getLocalizedMessage());
            }
        });
    }


    /**
     * On failure this posts EventGetAllNotesError, the same type ALL_NOTES uses, so its
     * subscribers cannot tell which request failed.
     */
    public void getNotesFromIssue(String issue_id) {
        String user_id = null;
        //Enviamos o id do usuário se ele estiver logado.
        if (GartetorSharedPreferences.getInstance().getActiveUser() != null) {
            if (!GartetorSharedPreferences.getInstance().getActiveUser().user_id.isEmpty()) {
                user_id = GartetorSharedPreferences.getInstance().getActiveUser().user_id;
            }
        }

        Call<ArrayList<PageNoteItem>> notesFromIssue = myApiEndpointsInterface.getNotesFromIssue(user_id, issue_id);
        notesFromIssue.enqueue(new Callback<ArrayList<PageNoteItem>>() {
            @Override
            public void onResponse(Call<ArrayList<PageNoteItem>> call, Response<ArrayList<PageNoteItem>> response) {
                handleResponse(response, GET_NOTES_FROM_ISSUE);
            }

            @Override
            public void onFailure(Call<ArrayList<PageNoteItem>> call, Throwable t) {
                handleFailure(call, GET_NOTES_FROM_ISSUE);
            }
        });

    }


    /**
     * A 200 with a body posts the SimpleFilterResponse; anything else posts
     * EventSimpleFilterError.
     */
    public void getFilterList(String resourse_id) {

        String user_id = null;
        //Enviamos o id do usuário se ele estiver logado.
        if (GartetorSharedPreferences.getInstance().getActiveUser() != null) {
            if (!GartetorSharedPreferences.getInstance().getActiveUser().user_id.isEmpty()) {
                user_id = GartetorSharedPreferences.getInstance().getActiveUser().user_id;
            }
        }


        Call<SimpleFilterResponse> simpleFiltersCall = myApiEndpointsInterface.getFilterList(user_id, resourse_id);
        simpleFiltersCall.enqueue(new Callback<SimpleFilterResponse>() {
            @Override
            public void onResponse(Call<SimpleFilterResponse> call, Response<SimpleFilterResponse> response) {
                handleResponse(response, SIMPLE_FILTER);
            }

            @Override
            public void onFailure(Call<SimpleFilterResponse> call, Throwable t) {
                handleFailure(call, SIMPLE_FILTER);
            }
        });
    }

    /**
     * Unlike getAllNotes, this still sends the request for an anonymous user, with a null user_id.
     * limit and offset are passed through as strings.
     */
    public void getMyFavorites(String resource_id, Long dpage_id, String search_term, String limit, String offset) {
        String user_id = null;
        //Enviamos o id do usuário se ele estiver logado.
        if (GartetorSharedPreferences.getInstance().getActiveUser() != null) {
            if (!GartetorSharedPreferences.getInstance().getActiveUser().user_id.isEmpty()) {
                user_id = GartetorSharedPreferences.getInstance().getActiveUser().user_id;
            }
        }

        Call<AllFavoritesResponse> getMyFavorites = myApiEndpointsInterface.getMyFavorites(user_id, resource_id, dpage_id, search_term, limit, offset);
        getMyFavorites.enqueue(new Callback<AllFavoritesResponse>() {
            @Override
            public void onResponse(Call<AllFavoritesResponse> call, Response<AllFavoritesResponse> response) {
                handleResponse(response, MY_FAVORITES);
            }

            @Override
            public void onFailure(Call<AllFavoritesResponse> call, Throwable t) {
                handleFailure(call, MY_FAVORITES);
            }
        });
    }


    /**
     * On failure this posts EventMyFavoritesError, shared with MY_FAVORITES, so subscribers cannot
     * tell the two requests apart by the error alone.
     */
    public void getFavsFromIssue(String issue_id) {
        String user_id = null;
        //Enviamos o id do usuário se ele estiver logado.
        if (GartetorSharedPreferences.getInstance().getActiveUser() != null) {
            if (!GartetorSharedPreferences.getInstance().getActiveUser().user_id.isEmpty()) {
                user_id = GartetorSharedPreferences.getInstance().getActiveUser().user_id;
            }
        }

        Call<ArrayList<PageNoteItem>> favsFromIssue = myApiEndpointsInterface.getFavsFromIssue(user_id, issue_id);
        favsFromIssue.enqueue(new Callback<ArrayList<PageNoteItem>>() {
            @Override
            public void onResponse(Call<ArrayList<PageNoteItem>> call, Response<ArrayList<PageNoteItem>> response) {
                handleResponse(response, FAVS_FROM_ISSUE);
            }

            @Override
            public void onFailure(Call<ArrayList<PageNoteItem>> call, Throwable t) {
                handleFailure(call, FAVS_FROM_ISSUE);
            }
        });

    }

    /**
     * Sends no user id; the four filter strings are forwarded unchanged, nulls included.
     */
    public void getAdvancedFilter(String word, String title, String cityIn, String weekday) {

        Call<AdvancedFilterResponse> callAdvancedFilter = myApiEndpointsInterface.getAdvancedFilter(word, title, cityIn, weekday);
        callAdvancedFilter.enqueue(new Callback<AdvancedFilterResponse>() {
            @Override
            public void onResponse(Call<AdvancedFilterResponse> call, Response<AdvancedFilterResponse> response) {
                handleResponse(response, ADVANCED_FILTER);
            }

            @Override
            public void onFailure(Call<AdvancedFilterResponse> call, Throwable t) {
                handleFailure(call, ADVANCED_FILTER);
            }
        });
    }


    /**
     * Arguments are passed in the endpoint's own order, which differs from this method's:
     * param_search goes before start_date. Keep this mapping when reordering either signature.
     */
    public void searchText(String start_date, String param_search, String end_date, String total_dates, String order, String limit, String offset, Integer page, String fq) {
        Log.d("PAGINACAO_SEARCH_TEXT",""+page);
        Call<SearchTextResponse> searchText = myApiEndpointsInterface.searchText(param_search, start_date, end_date, total_dates, order, limit, offset, page, fq);
        searchText.enqueue(new Callback<SearchTextResponse>() {
            @Override
            public void onResponse(Call<SearchTextResponse> call, Response<SearchTextResponse> response) {
                handleResponse(response, SEARCH_TEXT);
            }

            @Override
            public void onFailure(Call<SearchTextResponse> call, Throwable t) {
                handleFailure(call, SEARCH_TEXT);
            }
        });
    }


    /**
     * page is passed first to the endpoint, ahead of pub_id. A failure posts EventLatestError, the
     * same event as LATEST, so both screens' subscribers receive it.
     */
    public void searchLastIssues(String pub_id, String order, String limit, String offset, Integer page) {
        Log.d("PAGINACAO_LASTEST",""+page);
        Call<SearchLastIssuesResponse> searchLastessues = myApiEndpointsInterface.searchLastIssues(page, pub_id, order, limit, offset);
        searchLastessues.enqueue(new Callback<SearchLastIssuesResponse>() {
            @Override
            public void onResponse(Call<SearchLastIssuesResponse> call, Response<SearchLastIssuesResponse> response) {
                handleResponse(response, SEARCH_LAST_ISSUES);
            }

            @Override
            public void onFailure(Call<SearchLastIssuesResponse> call, Throwable t) {
                handleFailure(call, SEARCH_LAST_ISSUES);
            }
        });
    }

    /**
     * Only a 200 with a non-null String body posts a RegisterMavenIdResponse wrapping that body.
     * Other replies and transport failures are dropped silently, so callers get no error signal.
     */
    public void registerMavenId(String url, final String regId, final String brand, final String user_id, String version) {

        Call<String> registerMavenCall = myApiEndpointsInterface.registerMavenId(url, regId, brand, user_id, version);
        registerMavenCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    if (response.body() != null) {
                        RegisterMavenIdResponse registerMavenIdResponse = new RegisterMavenIdResponse(response.body());
                        EventBus.getDefault().post(registerMavenIdResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    /**
     * The reply is only logged and failures are ignored, so no caller learns whether the server
     * accepted the logout.
     */
    public void logout(String api_token) {
        Call<ResponseBody> logoutCall = myApiEndpointsInterface.logout(api_token);
        logoutCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("logout", "teste");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }


    /**
     * On a 200 the event carries the regId passed in, not the response body, which is ignored;
     * other replies and failures post nothing.
     */
    public void registerPush(String url, final String brand, final String regId) {
        Log.d("maven push", "app " + brand + "-" + regId);

        Call<String> registerPush = myApiEndpointsInterface.registerPush(url, brand, regId);
        registerPush.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    RegisterPushResponse registerPushResponse = new RegisterPushResponse(regId);
                    EventBus.getDefault().post(registerPushResponse);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Returns the Call without starting it. The caller chooses execute or enqueue and must close
     * the ResponseBody it receives, as OkHttp requires, to release the connection.
     */
    public Call<ResponseBody> downloadPageImage(String url) {
        return myApiEndpointsInterface.downloadPageImage(url);
    }

    /**
     * Bypasses handleResponse: only a 200 with a body posts an event, and failures post none.
     */
    public void searchPage(String issueId, String pageId, String text, boolean isFirstPage) {
        Call<SearchPageResponse> searchPageCall = myApiEndpointsInterface.searchWord(issueId, pageId, text);
        searchPageCall.enqueue(new Callback<SearchPageResponse>() {
            @Override
            public void onResponse(Call<SearchPageResponse> call, Response<SearchPageResponse> response) {
                new Gson().toJson(response.body());
                if (response.code() == 200) {
                    SearchPageResponse searchPageResponse = response.body();
                    if (searchPageResponse != null) {
                        // Tags the body with the requested page, parsed from pageId; a non-numeric
                        // pageId throws NumberFormatException inside this callback.
                        searchPageResponse.pageId = Long.valueOf(pageId);
                        // isFirstPage picks the event type, so subscribers can tell two page
                        // searches apart even when both are in flight.
                        if (isFirstPage) {
                            EventBus.getDefault().post(new EventSearchPage1Response(searchPageResponse));
                        } else {
                            EventBus.getDefault().post(new EventSearchPage2Response(searchPageResponse));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchPageResponse> call, Throwable t) {
                // Transport failures are only logged; subscribers waiting for either search event
                // receive nothing.
                Log.d("Error", "error");
            }
        });
    }


    /**
     * Routes transport failures into the same error path as bad responses by passing a null
     * response; the call itself is not inspected.
     */
    public void handleFailure(Call call, int ACTION_to_REPEAT) {
        Log.d(TAG, "Error");
        handleResponse(null, ACTION_to_REPEAT);
    }

    /**
     * Success means a non-null body and a status of exactly 200. A 201, a 204, or a 200 whose body
     * was converted to null all fall to the error switch. For example, a PAGES call answered with
     * 500 posts EventPagesError, while the same call answered 200 with a body posts the
     * PagesResponse itself.
     */
    public void handleResponse(Response response, int ACTION_to_REPEAT) {
        //Checamos se o corpo da mensagem está nulo ou não.
        if (response != null) {
            if (response.body() != null && response.code() == 200) {
                // HOME and CONFIGS bodies are posted sticky: EventBus keeps the latest event of
                // each class, replacing the previous one, and delivers it to subscribers that
                // register later.
                if (ACTION_to_REPEAT == HOME) {
                    EventBus.getDefault().postSticky(response.body());
                } else if (ACTION_to_REPEAT == CONFIGS) {
                    EventBus.getDefault().postSticky(response.body());
                } else {
                    // Other bodies are posted plainly and reach only subscribers registered at
                    // this moment, matched by the body's runtime class.
                    EventBus.getDefault().post(response.body());
                }
            } else {
                // Each action maps to one error event, and several share one: GET_NOTES_FROM_ISSUE
                // with ALL_NOTES, FAVS_FROM_ISSUE with MY_FAVORITES, and SEARCH_LAST_ISSUES with
                // LATEST. CONFIGS has no case, so it posts nothing.
                switch (ACTION_to_REPEAT) {
                    case HOME:
                        EventBus.getDefault().post(new EventHomeError());
                        break;
                    case LATEST:
                        EventBus.getDefault().post(new EventLatestError());
                        break;
                    case IS_LOGGED:
                        EventBus.getDefault().post(new EventLoginError());
                        break;
                    case PAGES:
                        EventBus.getDefault().post(new EventPagesError());
                        break;
                    case CREATE_NOTE:
                        EventBus.getDefault().post(new EventCreateNoteError());
                        break;
                    case DELETE_NOTE:
                        EventBus.getDefault().post(new EventDeleteNoteError());
                        break;
                    case UPDATE_NOTE:
                        EventBus.getDefault().post(new EventUpdateNoteError());
                        break;
                    case ALL_NOTES:
                        EventBus.getDefault().post(new EventGetAllNotesError());
                        break;
                    case DELETE_NOTES_FROM_PAGE:
                        EventBus.getDefault().post(new EventDeleteNotesFromPageError());
                        break;
                    case CREATE_FAVORITE:
                        EventBus.getDefault().post(new EventFavoriteError());
                        break;
                    case GET_NOTES_FROM_ISSUE:
                        EventBus.getDefault().post(new EventGetAllNotesError());
                        break;
                    case SIMPLE_FILTER:
                        EventBus.getDefault().post(new EventSimpleFilterError());
                        break;
                    case MY_FAVORITES:
                        EventBus.getDefault().post(new EventMyFavoritesError());
                        break;
                    case FAVS_FROM_ISSUE:
                        EventBus.getDefault().post(new EventMyFavoritesError());
                        break;

                    case REMOVE_FAVORITE:
                        EventBus.getDefault().post(new EventRemoveFavoriteError());
                        break;
                    case ADVANCED_FILTER:
                        EventBus.getDefault().post(new EventAdvancedFIlterError());
                        break;
                    case SEARCH_TEXT:
                        EventBus.getDefault().post(new EventSearchTextError());
                        break;
                    case SEARCH_LAST_ISSUES:
                        EventBus.getDefault().post(new EventLatestError());
                        break;
                }
            }
        } else {
            // Reached only from handleFailure. It posts the same event per action as the switch
            // above, so subscribers cannot tell a network failure from a bad response. A new
            // action needs a case in both switches.
            switch (ACTION_to_REPEAT) {
                case HOME:
                    EventBus.getDefault().post(new EventHomeError());
                    break;
                case LATEST:
                    EventBus.getDefault().post(new EventLatestError());
                    break;
                case PAGES:
                    EventBus.getDefault().post(new EventPagesError());
                    break;
                case IS_LOGGED:
                    EventBus.getDefault().post(new EventLoginError());
                    break;
                case CREATE_NOTE:
                    EventBus.getDefault().post(new EventCreateNoteError());
                    break;
                case DELETE_NOTE:
                    EventBus.getDefault().post(new EventDeleteNoteError());
                    break;
                case UPDATE_NOTE:
                    EventBus.getDefault().post(new EventUpdateNoteError());
                    break;

                case ALL_NOTES:
                    EventBus.getDefault().post(new EventGetAllNotesError());
                    break;
                case DELETE_NOTES_FROM_PAGE:
                    EventBus.getDefault().post(new EventDeleteNotesFromPageError());
                    break;
                case CREATE_FAVORITE:
                    EventBus.getDefault().post(new EventFavoriteError());
                    break;
                case GET_NOTES_FROM_ISSUE:
                    EventBus.getDefault().post(new EventGetAllNotesError());
                    break;
                case SIMPLE_FILTER:
                    EventBus.getDefault().post(new EventSimpleFilterError());
                    break;

                case MY_FAVORITES:
                    EventBus.getDefault().post(new EventMyFavoritesError());
                    break;
                case FAVS_FROM_ISSUE:
                    EventBus.getDefault().post(new EventMyFavoritesError());
                    break;

                case REMOVE_FAVORITE:
                    EventBus.getDefault().post(new EventRemoveFavoriteError());
                    break;

                case ADVANCED_FILTER:
                    EventBus.getDefault().post(new EventAdvancedFIlterError());
                    break;
                case SEARCH_TEXT:
                    EventBus.getDefault().post(new EventSearchTextError());
                    break;
                case SEARCH_LAST_ISSUES:
                    EventBus.getDefault().post(new EventLatestError());
                    break;

            }

        }


    }
}
