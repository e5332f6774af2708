/*
 * Declares the HTTP endpoints as a Retrofit service interface, for which Retrofit generates an
 * implementation. Each method returns a Call that is run by execute or enqueue, and its body is
 * decoded into ResponseModel or _ResponseModel wrapping the named model. @Path fills a
 * {placeholder} in the relative URL, @Query appends query parameters, and @Body is encoded by the
 * configured converter. @Header adds a per-call csrf value, while @Headers fixes the content-type.
 */
package ir.evbetro.counter.rest;

import ir.evbetro.counter.Models.CConverseationModel;
import ir.evbetro.counter.Models.InboxModel;
import ir.evbetro.counter.Models.MeetingModel;
import ir.evbetro.counter.Models.NewMessageModel;
import ir.evbetro.counter.Models.RecieverModel;
import ir.evbetro.counter.Models.RequestModel;
import ir.evbetro.counter.Models.ResponseModel;
import ir.evbetro.counter.Models.SearchPersonModel;
import ir.evbetro.counter.Models.SendMessageModel;
import ir.evbetro.counter.Models.SentMessageDeatilsModel;
import ir.evbetro.counter.Models.SentModel;
import ir.evbetro.counter.Models.TicketMessagesModel;
import ir.evbetro.counter.Models.TicketsModel;
import ir.evbetro.counter.Models.TokenModel;
import ir.evbetro.counter.Models._ResponseModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface APIInterface {

    /**
     * ServiceID replaces the placeholder, so 3 requests request/index/3.
     */
    @Headers("content-type: application/x-www-form-urlencoded")
    @GET("request/index/{ServiceID}")
    Call<ResponseModel<RequestModel>> getRequests(@Path("ServiceID") int ServiceID);

    /**
     * Category=1, pageIndex=0 and pageSize=20 produce
     * Message/RecievedMessage?Category=1&pageIndex=0&pageSize=20.
     */
    @Headers("content-type: application/x-www-form-urlencoded")
    @GET("Message/RecievedMessage")
    Call<ResponseModel<InboxModel>> getInbox(@Query("Category") int Category, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    @Headers("content-type: application/x-www-form-urlencoded")
    @GET("Message/Show")
    Call<_ResponseModel<SentMessageDeatilsModel>> getDetailsMessage(@Query("ReferID") int referId);

    @Headers("content-type: application/x-www-form-urlencoded")
    @GET("Message/SendedMessage")
    Call<ResponseModel<SentModel>> getSentMessage(@Query("Category") int Category, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    @Headers("content-type: application/x-www-form-urlencoded")
    @GET("GetRecievers")
    Call<ResponseModel<SearchPersonModel>> searchPerson(@Query("SearchText") String SearchText);

    /**
     * The message object is encoded as the JSON request body.
     */
    @Headers("content-type: application/json")
    @POST("Message/SaveAndSendMessage")
    Call<ResponseModel<RecieverModel>> sendEMessage(@Body NewMessageModel message);

    @Headers("content-type: application/x-www-form-urlencoded")
    @GET("App/CheckToken")
    Call<_ResponseModel<TokenModel>> CheckToken();

    /**
     * Sends the csrf token as a header together with the conversation as a JSON body; the reply
     * wraps TicketsModel.
     */
    @Headers("content-type: application/json")
    @POST("conversation/v2/create")
    Call<ResponseModel<TicketsModel>> addticket(@Header("csrf") String csrf, @Body CConverseationModel conversation);

    @Headers("content-type: application/x-www-form-urlencoded")
    @GET("conversation/user/v2/index")
    Call<ResponseModel<TicketsModel>> getTickets();

    /**
     * convID fills {ConvID} in the path, and the csrf token travels as a request header.
     */
    @Headers("content-type: application/x-www-form-urlencoded")
    @GET("message/user/index/{ConvID}")
    Call<ResponseModel<TicketMessagesModel>> GetTicketMessage(@Header("csrf") String csrf, @Path("ConvID") int convID);

    @Headers("content-type: application/json")
    @POST("message/v2/user")
    Call<ResponseModel<TicketMessagesModel>> SendMessage(@Body SendMessageModel mySendModel);


    @Headers("content-type: application/x-www-form-urlencoded")
    @GET("api/admin/meeting/GetmeetingW")
    Call<ResponseModel<MeetingModel>> getMeeting();

    /**
     * mid is sent as a query parameter, so 12 yields joinTomeeting?mid=12.
     */
    @Headers("content-type: application/x-www-form-urlencoded")
    @GET("api/admin/meeting/joinTomeeting")
    Call<_ResponseModel<MeetingModel>> Jointometing(@Query("mid") int mid );

}
