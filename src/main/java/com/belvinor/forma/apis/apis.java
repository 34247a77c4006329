/*
 * Declares the app's HTTP client calls as a Retrofit interface; Retrofit builds the
 * implementation, and each method returns a Call that does nothing until the caller executes or
 * enqueues it. Every form-encoded method posts to the same relative path and sends a method field
 * first, so the method string the caller passes is the only thing that tells requests to that path
 * apart. Each argument is a plain String sent as a form field. Replies are turned into the listed
 * model types by whatever converter the Retrofit instance was built with. uploadFile alone uses a
 * different path and a multipart body.
 */
package com.belvinor.forma.apis;

import com.belvinor.forma.model.ActivityDataModel;
import com.belvinor.forma.model.ActivityModel;
import com.belvinor.forma.model.ActivityTrainerModel;
import com.belvinor.forma.model.CalenderModel;
import com.belvinor.forma.model.CalenerByClassModel;
import com.belvinor.forma.model.ChatModel;
import com.belvinor.forma.model.DoctorSlotsModel;
import com.belvinor.forma.model.FeedbackModel;
import com.belvinor.forma.model.HoursModel;
import com.belvinor.forma.model.LocationModel;
import com.belvinor.forma.model.NearbyModel;
import com.belvinor.forma.model.NewsModel;
import com.belvinor.forma.model.OrdersModel;
import com.belvinor.forma.model.ProductModel;
import com.belvinor.forma.model.ServicesModel;
import com.belvinor.forma.model.Status;
import com.belvinor.forma.model.StoreCategoryModel;
import com.belvinor.forma.model.StoreSubcategoryModel;
import com.belvinor.forma.model.UserModel;
import com.belvinor.forma.model.memberships;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit resolves the relative paths below against the base URL given when the instance is
 * built, and Retrofit requires that base URL to end in a slash. Because nearly every parameter is
 * a String, swapping two arguments still compiles and sends wrong values under the right keys, so
 * check the order against each signature when calling.
 */
public interface apis {
    /**
     * The firebaseid field travels with the credentials on register, login and fblogin, so the
     * caller must have that value ready before any of them. Retrofit leaves a field out of the
     * body when its value is null rather than sending an empty key.
     */
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<Status> register(@Field("method") String method,@Field("name") String name, @Field("email") String email, @Field("phone") String phone,@Field("password") String password, @Field("firebaseid") String firebaseid);
    /**
     * The same Status type comes back for register, login and the other write calls, so callers
     * must read its contents to tell success from failure; an HTTP error alone is not the only
     * failure signal.
     */
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<Status> login(@Field("method") String method,@Field("email") String email, @Field("password") String password,@Field("firebaseid") String firebaseid);
    /**
     * Sends fid, name, email and profile instead of a password. Any of these that is null is
     * dropped from the form.
     */
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<Status> fblogin(@Field("method") String method,  @Field("fid") String fid, @Field("name") String name,  @Field("email") String email  , @Field("profile") String profile  ,  @Field("firebaseid") String firebaseid);
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<ArrayList<LocationModel>> retriveLocations(@Field("method") String method);
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<ArrayList<ActivityModel>> retriveAllActivites(@Field("method") String method);
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<ArrayList<NewsModel>> retriveNews(@Field("method") String method,@Field("limit") String limit);
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<ArrayList<NewsModel>> retriveNewsorderBydate(@Field("method") String method);
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<ArrayList<ServicesModel>> retriveServices(@Field("method") String method);
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<ArrayList<ActivityDataModel>> retriveFeatured(@Field("method") String method,@Field("limit") String limit);
    /**
     * ids goes out as one form value, so several ids must already be joined into a single String
     * by the caller in whatever layout the server reads.
     */
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<ArrayList<ActivityDataModel>> retriveFavs(@Field("method") String method,@Field("ids") String ids,@Field("limit") String limit);
    /**
     * low and high are bounds sent as text next to text, area and service. Passing null for any of
     * them omits that key from the request instead of sending it empty.
     */
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<ArrayList<ActivityDataModel>> search
            (@Field("method") String method,@Field("text") String text,@Field("area") String area,@Field("service") String service,@Field("low") String low,@Field("high") String high);
    /**
     * Has the same parameters and return type as getAllActivitiesDataById below. Only the method
     * value passed by the caller, together with the annotations, separates the two requests.
     */
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<ArrayList<ActivityDataModel>> getMembersGyms(@Field("method") String method,@Field("lat") String lat,
                                                      @Field("lng") String lng,@Field("activityId") String activityId
    );
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<ArrayList<ActivityDataModel>> getAllActivitiesDataById(@Field("method") String method,@Field("lat") String lat,
                                                                 @Field("lng") String lng,@Field("activityId") String activityId
    );
    /**
     * Returns one ActivityDataModel rather than a list, keyed by actDataId, with lat and lng sent
     * alongside it.
     */
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<ActivityDataModel> getActivityDataById(@Field("method") String method, @Field("lat") String lat,
                                                @Field("lng") String lng, @Field("actDataId") String actDataId
    );
    /**
     * The nearby search takes lat, lng and a limit, all as text, and returns NearbyModel entries.
     */
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<ArrayList<NearbyModel>> nearestGyms(@Field("method") String method, @Field("lat") String lat,
                                             @Field("lng") String lng, @Field("limit") String limit);
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<ActivityDataModel> retriveFeaturedData(@Field("method") String method,@Field("actDataId") String actDataId);
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<UserModel>retrivePublicUsersData(@Field("method") String method,@Field("userid") String userid);

    /**
     * Sends every profile field in one request. A field left null is omitted from the form rather
     * than cleared.
     */
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<Status>updatePublicUsersProfile(@Field("method") String method,@Field("userid") String userid,@Field("name") String name
            ,@Field("email") String email,@Field("gender") String gender,@Field("mobile") String mobile);
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<Status>checkUserPassword(@Field("method") String method,@Field("userid") String userid,@Field("password") String password);
    /**
     * Sends the old and the new password together in one request, so this call does not depend on
     * calling checkUserPassword first.
     */
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<Status>changeUserPassword(@Field("method") String method,@Field("userid") String userid,@Field("oldPassword") String oldPassword,@Field("password") String password);
    /**
     * Besides actDataId, this call sends type and userid. The per-place lists below for news,
     * offers, facilities and gallery likewise send userid next to actDataId.
     */
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<ArrayList<ActivityTrainerModel>>retriveFeaturedTrainer(@Field("method") String method,@Field("actDataId") String actDataId,
                                                              @Field("type") String type,@Field("userid") String userid
    );
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<ArrayList<HoursModel>> retriveFeaturedworkingHours(@Field("method") String method,@Field("actDataId") String actDataId);

    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<ArrayList<NewsModel>> retriveFeaturedNews(@Field("method") String method,@Field("actDataId") String actDataId,@Field("userid") String userid);
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<ArrayList<DoctorSlotsModel>> retriveFeaturedDoctorworkingHours(@Field("method") String method,@Field("actDataId") String actDataId);

    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<ArrayList<NewsModel>> retriveFeaturedOffers(@Field("method") String method,@Field("actDataId") String actDataId,@Field("userid") String userid);
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<ArrayList<NewsModel>> retriveFeaturedFacilities(@Field("method") String method,@Field("actDataId") String actDataId,@Field("userid") String userid);
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<ArrayList<NewsModel>> retriveFeaturedGallery(@Field("method") String method,@Field("actDataId") String actDataId,@Field("userid") String userid);
    /**
     * newMessage and recivedMessage both key on the userid and gymid pair. One posts a message and
     * the other fetches a ChatModel for that same pair.
     */
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<Status>newMessage(@Field("method") String method,@Field("userid") String userid,@Field("gymid") String gymid,@Field("message") String message);
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<ChatModel>recivedMessage(@Field("method") String method,@Field("userid") String userid,@Field("gymid") String gymid);
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<ArrayList<OrdersModel>> userHistoryTrack(@Field("method") String method,@Field("userid") String userid);
    /**
     * Fetches a single order by orderid, while userHistoryTrack returns the whole list for a user.
     */
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<OrdersModel> userHistoryData(@Field("method") String method,@Field("orderid") String orderid);
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<ArrayList<memberships>> allMemberships(@Field("method") String method);
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<ArrayList<CalenderModel>> calenderData(@Field("method") String method,@Field("actDataId") String actDataId);
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<ArrayList<CalenerByClassModel>> calenderActivitesByClasses(@Field("method") String method,@Field("actDataId") String actDataId);
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<ArrayList<StoreCategoryModel>> retriveAllStoreCategories(@Field("method") String method);
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<ArrayList<StoreSubcategoryModel>> retriveSubCategoriesDataFromCategories(@Field("method") String method, @Field("categoryId") String categoryId);

    /**
     * The key subSategoryId is sent exactly as spelled here, so renaming the annotation value
     * changes what the server receives.
     */
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<ArrayList<ProductModel>>   retriveItems(@Field("method") String method, @Field("categoryId") String categoryId,@Field("subSategoryId") String subSategoryId,@Field("type") String type);
    /**
     * Unlike the other list calls, the reply is decoded into plain Strings, not model objects.
     */
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<ArrayList<String>>checkingAddToCart(@Field("method") String method,@Field("ids") String ids);
    /**
     * All eleven order values, including products and total, are sent as form text. products must
     * be serialised into one String by the caller before the call.
     */
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<Status>addNewOrder(@Field("method") String method, @Field("userid") String userid, @Field("order_username") String order_username ,@Field("order_email") String order_email, @Field("delivaryFees_id") String delivaryFees_id,
                            @Field("order_mobile") String order_mobile,@Field("address") String address,@Field("additional_info") String additional_info,@Field("products") String products, @Field("total") String total, @Field("payment_method") String payment_method);

    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<ArrayList<LocationModel>>   delvLocations(@Field("method") String method);

    /**
     * A multipart request: the unnamed file part must carry its own form-data name inside the
     * MultipartBody.Part, while the RequestBody goes under the name file. userid goes on the query
     * string, which already holds pg, so Retrofit appends it, giving for userid 42 the path
     * page.php?pg=services/useruploadimages.php&userid=42.
     */
    @Multipart
    @POST("page.php?pg=services/useruploadimages.php")
    Call<Status>uploadFile(@Part MultipartBody.Part file,  @Part("file") RequestBody name, @Query("userid") String userid);
    /**
     * This like-or-seen update and the four after it share one shape, with method, type and userid
     * followed by an id. Only the key of that last field changes: eventsid, offersid, galleryid,
     * facilitiesid or trainerid.
     */
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<Status>updateEventsLikeSeen(@Field("method") String method,@Field("type") String type,@Field("userid") String userid,@Field("eventsid") String eventsid);
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<Status>updateOffersLikeSeen(@Field("method") String method,@Field("type") String type,@Field("userid") String userid,@Field("offersid") String offersid);
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<Status>updateGalleryLikeSeen(@Field("method") String method,@Field("type") String type,@Field("userid") String userid,@Field("galleryid") String galleryid);
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<Status>updateFacilitiesLikeSeen(@Field("method") String method,@Field("type") String type,@Field("userid") String userid,@Field("facilitiesid") String facilitiesid);
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<Status>updateTrainerLikeSeen(@Field("method") String method,@Field("type") String type,@Field("userid") String userid,@Field("trainerid") String trainerid);
    /**
     * The feedback text goes in msg, tied to a place by actDataId and to a category by
     * feedbackTypeId.
     */
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<Status>addNewFeedback(@Field("method") String method,@Field("userid") String userid,@Field("actDataId") String actDataId,@Field("msg") String msg,@Field("feedbackTypeId") String feedbackTypeId);
    /**
     * The only call here whose name starts with a capital letter. Callers must use it exactly as
     * written.
     */
    @FormUrlEncoded
    @POST("page.php?pg=services/api.php")
    Call<ArrayList<FeedbackModel>>FeedbackTypesList(@Field("method") String method);





}
