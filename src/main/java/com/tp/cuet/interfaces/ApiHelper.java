/*
 * Retrofit interface declaring the app's server endpoints, each as a relative path resolved
 * against the base URL of the Retrofit instance that implements it. Every method returns an
 * unexecuted Call<JsonObject>, which the caller runs with execute or enqueue, once per Call, and
 * whose reply is read as raw JSON. POST methods with @Body send a model object converted by the
 * Retrofit converter. @Multipart methods send separate RequestBody parts plus an optional file
 * part, and @FormUrlEncoded methods send plain form fields. GET endpoints such as profile or
 * notifications take no arguments here, so no user is named in their signatures.
 */
package com.tp.cuet.interfaces;

import com.google.gson.JsonObject;
import com.tp.cuet.models.AdModel;
import com.tp.cuet.models.BlockModel;
import com.tp.cuet.models.BuyPingModel;
import com.tp.cuet.models.CaptureInfoModel;
import com.tp.cuet.models.DeleteCommentModel;
import com.tp.cuet.models.DeleteImageModel;
import com.tp.cuet.models.ForgotPasswordModel;
import com.tp.cuet.models.GetMessagesModel;
import com.tp.cuet.models.IsUserModel;
import com.tp.cuet.models.LikeModel;
import com.tp.cuet.models.LoginModel;
import com.tp.cuet.models.PingContentModel;
import com.tp.cuet.models.PingUserModel;
import com.tp.cuet.models.PostCommentModel;
import com.tp.cuet.models.ReadNotificationModel;
import com.tp.cuet.models.RegisterModel;
import com.tp.cuet.models.ReportModel;
import com.tp.cuet.models.SearchModel;
import com.tp.cuet.models.SearchUserModel;
import com.tp.cuet.models.SendGiftModel;
import com.tp.cuet.models.SendMessageModel;
import com.tp.cuet.models.SocialLoginModel;
import com.tp.cuet.models.StatusContentModel;
import com.tp.cuet.models.TypeModel;
import com.tp.cuet.models.UpdateModel;
import com.tp.cuet.models.UpdatePasswordModel;
import com.tp.cuet.models.UpdateProfileModel;
import com.tp.cuet.models.UserIdModel;
import com.tp.cuet.models.ViewFeedModel;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiHelper {
    @POST("isuser")
    Call<JsonObject> isuser(@Body IsUserModel isuser);

    @POST("forgetpassword")
    Call<JsonObject> forgetpassword(@Body ForgotPasswordModel forgetpassword);

    @POST("login")
    Call<JsonObject> login(@Body LoginModel login);

    @GET("logout")
    Call<JsonObject> logout();

    @GET("notifications")
    Call<JsonObject> notifications();

    @POST("notifications/read")
    Call<JsonObject> read(@Body ReadNotificationModel read);

    @Multipart
    @POST("uploadimages")
    Call<JsonObject> uploadimages(@Part("key") RequestBody kind, @Part MultipartBody.Part image);

    @POST("signup")
    Call<JsonObject> signup(@Body RegisterModel signUp);

    @POST("socialsignup")
    Call<JsonObject> socialsignup(@Body SocialLoginModel login);

    @POST("updateprofile")
    Call<JsonObject> updateprofile(@Body UpdateProfileModel updateProfileModel);

    @POST("updatepassword")
    Call<JsonObject> updatepassword(@Body UpdatePasswordModel update);

    @GET("profile")
    Call<JsonObject> profile();

    @POST("versioncheck")
    Call<JsonObject> versioncheck(@Body UpdateModel update);

    @POST("updateping")
    Call<JsonObject> updateping(@Body PingContentModel updatePing);

    @POST("updatestatus")
    Call<JsonObject> updatestatus(@Body StatusContentModel statusContentModel);

    @GET("pingprice")
    Call<JsonObject> pingprice();

    @GET("pingcontent")
    Call<JsonObject> pingcontent();

    @POST("getadpoints")
    Call<JsonObject> getadpoints(@Body AdModel adModel);

    @POST("userinfo")
    Call<JsonObject> userinfo(@Body UserIdModel userIdModel);

    @POST("pinguser")
    Call<JsonObject> pinguser(@Body PingUserModel pingUserModel);

    @POST("bookmarkuser")
    Call<JsonObject> bookmarkuser(@Body PingUserModel pingUserModel);

    @POST("buypings")
    Call<JsonObject> buypings(@Body BuyPingModel buyPingModel);

    @GET("togglenotification")
    Call<JsonObject> togglenotification();

    @POST("captureinfo")
    Call<JsonObject> captureInfo(@Body CaptureInfoModel captureInfoModel);

    /**
     * Paging uses page_id as a form field, so the page number travels in the request body, not in
     * the URL. type and gender filter the feed.
     */
    @FormUrlEncoded
    @POST("posts")
    Call<JsonObject> posts(@Field("page_id") int pageId, @Field("type") String type, @Field("gender") String gender);

    /**
     * Same paging as posts, narrowed to one user, whose id is passed as a String.
     */
    @FormUrlEncoded
    @POST("posts/users")
    Call<JsonObject> userPosts(@Field("page_id") int pageId,@Field("user_id") String id);

    /**
     * Both this and postTextFeed post to posts/add; the text-only variant omits the image part.
     */
    @Multipart
    @POST("posts/add")
    Call<JsonObject> postImageFeed(@Part("post_content") RequestBody text, @Part MultipartBody.Part image, @Part("is_location") RequestBody location, @Part("url") RequestBody url);

    /**
     * is_location and url are still sent as parts when no image is attached, so the server
     * receives the same fields in both variants.
     */
    @Multipart
    @POST("posts/add")
    Call<JsonObject> postTextFeed(@Part("post_content") RequestBody text, @Part("is_location") RequestBody location, @Part("url") RequestBody url);

    /**
     * Like, delete, report and view all send the same ViewFeedModel body, so one post identifier
     * shape serves all four actions.
     */
    @POST("posts/like")
    Call<JsonObject> postLike(@Body ViewFeedModel viewFeedModel);

    @POST("posts/delete")
    Call<JsonObject> postdelete(@Body ViewFeedModel viewFeedModel);

    @POST("posts/report")
    Call<JsonObject> reportPost(@Body ViewFeedModel viewFeedModel);

    @POST("posts/view")
    Call<JsonObject> view(@Body ViewFeedModel viewFeedModel);

    @POST("posts/comment/add")
    Call<JsonObject> postComment(@Body PostCommentModel commentModel);

    @POST("posts/comment/delete")
    Call<JsonObject> deletecomment(@Body DeleteCommentModel deleteCommentModel);

    /**
     * DeleteImageModel is reused by makeprofilepic below, so choosing an image to delete or to
     * promote uses the same body.
     */
    @POST("deleteimage")
    Call<JsonObject> deleteimg(@Body DeleteImageModel deleteimage);

    @POST("makeprofilepic")
    Call<JsonObject> makeprofilepic(@Body DeleteImageModel makeProfile);

    /**
     * PingUserModel is the shared body for several per-user actions: ping, bookmark, like status
     * and unlocking private pictures.
     */
    @POST("likestatus")
    Call<JsonObject> likestatus(@Body PingUserModel pingUserModel);

    @GET("likedmyprofile")
    Call<JsonObject> likedmyprofile();

    @GET("bookmarkedusers")
    Call<JsonObject> bookmarkedusers();

    @GET("viewgift")
    Call<JsonObject> viewgift();

    @GET("receivedgifts")
    Call<JsonObject> receivedgifts();

    @POST("sendgift")
    Call<JsonObject> sendgift(@Body SendGiftModel Gift);

    @GET("deactivate")
    Call<JsonObject> deactivate();

    @GET("blockedusers")
    Call<JsonObject> blockedusers();

    @POST("blockaction")
    Call<JsonObject> blockaction(@Body BlockModel blockModel);

    @POST("unlockprivatepics")
    Call<JsonObject> unlockprivatepics(@Body PingUserModel unlock);

    @POST("searchuser")
    Call<JsonObject> searchuser(@Body SearchUserModel searchUser);

    @POST("search")
    Call<JsonObject> search(@Body SearchModel searchModel);

    /**
     * Both sendImageMessage and sendMessage hit sendmessage. This one is multipart, with user_id
     * and msg as text parts plus the image; the next sends a JSON body with no file.
     */
    @Multipart
    @POST("sendmessage")
    Call<JsonObject> sendImageMessage(@Part("user_id") RequestBody userId, @Part("msg") RequestBody message, @Part MultipartBody.Part image);

    @POST("sendmessage")
    Call<JsonObject> sendMessage(@Body SendMessageModel sendMessageModel);

    @GET("getunreadconv")
    Call<JsonObject> getunreadconv();

    /**
     * Overloads map to one endpoint: index is the page number sent as a query parameter, for
     * example getconversations?index=2, and the second form adds a type parameter.
     */
    @GET("getconversations")
    Call<JsonObject> getconversations(@Query("index") int page);

    @GET("getconversations")
    Call<JsonObject> getconversations(@Query("index") int page, @Query("type") String type);

    @POST("getmessages")
    Call<JsonObject> getMessages(@Body GetMessagesModel getMessage);

    /**
     * The rest are simple fetches and actions. Only featuredme carries a body, a TypeModel
     * choosing what to feature.
     */
    @GET("reviewblock")
    Call<JsonObject> reviewblock();

    @POST("likeimage")
    Call<JsonObject> likeimage(@Body LikeModel likeImage);

    @POST("reportuser")
    Call<JsonObject> reportuser(@Body ReportModel reportUser);

    @GET("getadslist")
    Call<JsonObject> getadslist();

    @GET("features")
    Call<JsonObject> features();

    @GET("featuredprice")
    Call<JsonObject> featuredprice();

    @POST("featuredme")
    Call<JsonObject> featuredme(@Body TypeModel typeModel);


}
