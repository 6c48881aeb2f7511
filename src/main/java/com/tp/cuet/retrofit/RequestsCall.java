/*
 * Builds Retrofit Call objects for the server endpoints declared in ApiHelper, without sending
 * anything. Each method makes a new ApiCall, takes a Retrofit instance from apiCall() or
 * apiCallWithHeader(), creates an ApiHelper proxy from it and returns the Call from the matching
 * ApiHelper method. The caller must then execute or enqueue that Call, and a Retrofit Call runs
 * only once, so a retry needs clone(). The class holds no fields, so methods share no state and
 * may be called in any order. The upload and feed methods first turn File and String arguments
 * into OkHttp RequestBody parts.
 */
package com.tp.cuet.retrofit;

import com.google.gson.JsonObject;
import com.tp.cuet.interfaces.ApiHelper;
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

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * Stateless wrapper: every method builds its ApiCall and ApiHelper proxy afresh, so one instance
 * can serve any number of requests.
 */
public class RequestsCall {

    /**
     * loginRequest, versioncheck, forgetpassword, socialsignup, isUser and signup use apiCall();
     * every other method uses apiCallWithHeader(), and how the two clients differ is decided
     * inside ApiCall.
     */
    public Call<JsonObject> loginRequest(LoginModel model) {
        ApiCall apiCall = new ApiCall();
        // create(ApiHelper.class) returns a proxy whose methods turn their arguments into requests
        // according to ApiHelper's annotations; the model object is handed over as is, with no
        // checks here.
        ApiHelper api = apiCall.apiCall().create(ApiHelper.class);

        return api.login(model);
    }

    public Call<JsonObject> versioncheck(UpdateModel model) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCall().create(ApiHelper.class);

        return api.versioncheck(model);
    }

    public Call<JsonObject> forgetpassword(ForgotPasswordModel model) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCall().create(ApiHelper.class);

        return api.forgetpassword(model);
    }

    /**
     * First of the methods built on apiCallWithHeader().
     */
    public Call<JsonObject> getMessages(GetMessagesModel model) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.getMessages(model);
    }

    public Call<JsonObject> sendMessage(SendMessageModel model) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.sendMessage(model);
    }

    /**
     * Takes the image part first, but ApiHelper.sendImageMessage expects userId, message, image;
     * the return line reorders them. The caller must build all three parts, because nothing is
     * converted here.
     */
    public Call<JsonObject> sendImagemessage(MultipartBody.Part image,RequestBody userId,RequestBody message) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);
        // Reordering happens here, so a change to either signature must keep the parameters
        // matched by meaning, not by position.
        return api.sendImageMessage(userId,message,image);
    }

    /**
     * The no-argument methods from here to pingcontent send nothing from the caller, so each
     * request is fixed entirely by its ApiHelper method and the client ApiCall supplies.
     */
    public Call<JsonObject> profile() {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.profile();
    }

    public Call<JsonObject> reviewblock() {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.reviewblock();
    }

    public Call<JsonObject> getunreadconv() {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.getunreadconv();
    }

    public Call<JsonObject> logout() {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.logout();
    }

    public Call<JsonObject> viewgift() {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.viewgift();
    }

    public Call<JsonObject> pingprice() {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.pingprice();
    }

    public Call<JsonObject> featuredprice() {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.featuredprice();
    }

    public Call<JsonObject> receivedgifts() {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.receivedgifts();
    }

    public Call<JsonObject> pingcontent() {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.pingcontent();
    }


    /**
     * Two overloads forward to the matching ApiHelper overloads: getconversations(2) calls the
     * one-argument form, getconversations(2, status) the two-argument form. page is passed through
     * unchanged, with no range check.
     */
    public Call<JsonObject> getconversations(int page) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.getconversations(page);
    }

    public Call<JsonObject> getconversations(int page,String status) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.getconversations(page,status);
    }

    public Call<JsonObject> getadslist() {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.getadslist();
    }

    public Call<JsonObject> deactivate() {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.deactivate();
    }


    public Call<JsonObject> togglenotification() {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.togglenotification();
    }


    public Call<JsonObject> blockedusers() {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.blockedusers();
    }

    public Call<JsonObject> bookmarkedusers() {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.bookmarkedusers();
    }

    public Call<JsonObject> likedmyprofile() {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.likedmyprofile();
    }

    /**
     * The SearchModel reaches ApiHelper.search untouched; any defaults for empty fields must
     * already be set on the model.
     */
    public Call<JsonObject> search(SearchModel model) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.search(model);
    }

    public Call<JsonObject> features() {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.features();
    }

    public Call<JsonObject> userinfo(UserIdModel model) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.userinfo(model);
    }

    /**
     * unlockprivatepics, pinguser, likestatus and bookmarkuser all take a PingUserModel and differ
     * only in the ApiHelper method they call.
     */
    public Call<JsonObject> unlockprivatepics(PingUserModel model) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.unlockprivatepics(model);
    }

    public Call<JsonObject> pinguser(PingUserModel model) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.pinguser(model);
    }

    /**
     * getadpoints, sendgift and buypings each forward their own model type unchanged.
     */
    public Call<JsonObject> getadpoints(AdModel model) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.getadpoints(model);
    }

    public Call<JsonObject> sendgift(SendGiftModel model) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.sendgift(model);
    }

    public Call<JsonObject> buypings(BuyPingModel model) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.buypings(model);
    }

    public Call<JsonObject> likestatus(PingUserModel model) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.likestatus(model);
    }

    public Call<JsonObject> blockaction(BlockModel model) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.blockaction(model);
    }

    public Call<JsonObject> reportuser(ReportModel model) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.reportuser(model);
    }

    public Call<JsonObject> bookmarkuser(PingUserModel model) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.bookmarkuser(model);
    }

    /**
     * deleteimg and makeprofilepic both take a DeleteImageModel, so one model instance can feed
     * either call.
     */
    public Call<JsonObject> deleteimg(DeleteImageModel model) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.deleteimg(model);
    }

    public Call<JsonObject> makeprofilepic(DeleteImageModel model) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.makeprofilepic(model);
    }

    /**
     * Forwards a TypeModel; any choice among feature types is carried by the model, not decided
     * here.
     */
    public Call<JsonObject> featuredme(TypeModel model) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.featuredme(model);
    }

    public Call<JsonObject> updateping(PingContentModel model) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.updateping(model);
    }

    public Call<JsonObject> updateprofile(UpdateProfileModel model) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.updateprofile(model);
    }

    public Call<JsonObject> updatestatus(StatusContentModel model) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.updatestatus(model);
    }

    public Call<JsonObject> updatepassword(UpdatePasswordModel model) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.updatepassword(model);
    }


    /**
     * Back to apiCall() for the social signup, isUser and signup requests.
     */
    public Call<JsonObject> socialsignup(SocialLoginModel model) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCall().create(ApiHelper.class);

        return api.socialsignup(model);
    }

    public Call<JsonObject> isUser(IsUserModel model) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCall().create(ApiHelper.class);

        // The public method is isUser, but the ApiHelper method it calls is the lower-case isuser.
        return api.isuser(model);
    }

    public Call<JsonObject> signup(RegisterModel model) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCall().create(ApiHelper.class);

        return api.signup(model);
    }

    /**
     * Sends two parts: kind as a text/plain body, and the file under the form field name
     * "file", using the file's own name as the upload filename.
     */
    public Call<JsonObject> uploadimages(String kind, File file) {
        // The File-based body reads the file only when the request is written, so a missing or
        // unreadable file surfaces as a failure when the Call runs, not here.
        RequestBody fbody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // Example: a File at /storage/pics/a.jpg yields the part field "file" with upload filename
        // "a.jpg", because getName() drops the directory.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(),fbody);
        // With no charset in the media type, OkHttp encodes the string as UTF-8 and adds ";
        // charset=utf-8" to the type. A null kind throws here, before any call is built.
        RequestBody kindBody =
                RequestBody.create(
                        MediaType.parse("text/plain"), kind);


        // The client is built only after both parts exist, so a null kind fails before any ApiCall
        // is created.
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        // Argument order is kind text first, then file part, matching ApiHelper.uploadimages.
        return api.uploadimages(kindBody,body);
    }

    /**
     * captureInfo, searchuser and likeimage forward their models unchanged over the header client.
     */
    public Call<JsonObject> captureInfo(CaptureInfoModel model) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.captureInfo(model);
    }

    public Call<JsonObject> searchuser(SearchUserModel model) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.searchuser(model);
    }

    public Call<JsonObject> likeimage(LikeModel model) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.likeimage(model);
    }


    /**
     * pageno, type and gender are forwarded unchanged; this class applies no paging or filter
     * defaults.
     */
    public Call<JsonObject> posts(int pageno, String type,String gender) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.posts(pageno, type,gender);
    }

    /**
     * page_id is passed first and id second to ApiHelper.userPosts; this wrapper's name has an
     * extra "s".
     */
    public Call<JsonObject> usersPosts(int page_id, String id) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);
        return api.userPosts(page_id, id);
    }

    /**
     * likePost, deletePost, reportPost and viewpost all take a ViewFeedModel and call postLike,
     * postdelete, reportPost and view; the wrapper names differ from the ApiHelper names.
     */
    public Call<JsonObject> likePost(ViewFeedModel model) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.postLike(model);
    }

    public Call<JsonObject> deletePost(ViewFeedModel model) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.postdelete(model);
    }

    public Call<JsonObject> reportPost(ViewFeedModel model) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.reportPost(model);
    }

    public Call<JsonObject> viewpost(ViewFeedModel model) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.view(model);
    }

    /**
     * The wrapper is named deletcomment but calls ApiHelper.deletecomment.
     */
    public Call<JsonObject> deletcomment(DeleteCommentModel model) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.deletecomment(model);
    }


    /**
     * postComment forwards its PostCommentModel as is.
     */
    public Call<JsonObject> postComment(PostCommentModel model) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.postComment(model);
    }

    /**
     * Takes no arguments, like the other no-argument methods above.
     */
    public Call<JsonObject> notifications() {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

        return api.notifications();
    }

    /**
     * read forwards a ReadNotificationModel to ApiHelper.read.
     */
    public Call<JsonObject> read(ReadNotificationModel model) {
        ApiCall apiCall = new ApiCall();
        ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);
        return api.read(model);
    }

    /**
     * Picks the endpoint by whether file is null. A non-null file goes to postImageFeed with four
     * parts; a null file goes to postTextFeed with content, isLocation and url.
     */
    public Call<JsonObject> addFeed(String content, File file, String isLocation, String url) {
        // Starts as null, but both branches below assign it, so the method returns whatever the
        // chosen ApiHelper method returns.
        Call<JsonObject> call = null;
        // Example: addFeed("hi", photoFile, a, b) takes this branch and calls postImageFeed;
        // addFeed("hi", null, a, b) takes the else branch and calls postTextFeed, and the file
        // part is never built.
        if (file != null) {
            // Same file body as in uploadimages: the file is read when the request is sent, not
            // when this line runs.
            RequestBody fbody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // Field name "file" and getName() as the filename, matching uploadimages, so both
            // upload paths present the file to the server the same way.
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), fbody);
            // content, isLocation and url must be non-null on this branch: OkHttp's
            // String-body factory throws on null.
            RequestBody contents =
                    RequestBody.create(
                            MediaType.parse("text/plain"), content);
            // The isLocation argument is passed as the parameter named location in postImageFeed.
            RequestBody location =
                    RequestBody.create(
                            MediaType.parse("text/plain"), isLocation);
            // Url is capitalised to keep it apart from the url parameter it wraps.
            RequestBody Url =
                    RequestBody.create(
                            MediaType.parse("text/plain"), url);
            // Built after all four parts, so a null text argument throws before any client is
            // made.
            ApiCall apiCall = new ApiCall();
            ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

            // Part order passed to postImageFeed is content, file, location, url, which follows
            // addFeed's own parameter order.
            call = api.postImageFeed(contents, body, location, Url);
        } else {
            // content, isLocation and url must be non-null here too.
            RequestBody contents =
                    RequestBody.create(
                            MediaType.parse("text/plain"), content);
            // Same text/plain wrapping as in the image branch; only the missing file part
            // separates the two requests.
            RequestBody location =
                    RequestBody.create(
                            MediaType.parse("text/plain"), isLocation);
            RequestBody Url =
                    RequestBody.create(
                            MediaType.parse("text/plain"), url);
            // This branch builds its own client because the image branch's client is out of scope
            // here.
            ApiCall apiCall = new ApiCall();
            ApiHelper api = apiCall.apiCallWithHeader().create(ApiHelper.class);

            // postTextFeed takes three parts, with no file part at all; how these text bodies are
            // encoded on the wire is set by ApiHelper's annotations.
            call = api.postTextFeed(contents, location, Url);
        }

        // Returned without being executed; the caller must enqueue or execute it.
        return call;

    }
}
