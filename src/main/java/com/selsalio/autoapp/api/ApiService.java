package com.selsalio.autoapp.api;

import com.selsalio.autoapp.model.A16Bean;
import com.selsalio.autoapp.model.AddQrCode2CloudTaskBean;
import com.selsalio.autoapp.model.AddQrCode2CloudTaskBeanRet;
import com.selsalio.autoapp.model.AlertBean;
import com.selsalio.autoapp.model.CloudGameCheckBean;
import com.selsalio.autoapp.model.CloudGameLogUpBean;
import com.selsalio.autoapp.model.CloudGameLoginBean;
import com.selsalio.autoapp.model.CodeLoginCheckWriteBean;
import com.selsalio.autoapp.model.FastPlayTask;
import com.selsalio.autoapp.model.GameInfoBean;
import com.selsalio.autoapp.model.GameTipConfBean;
import com.selsalio.autoapp.model.GetBackDataBean;
import com.selsalio.autoapp.model.LoginParams;
import com.selsalio.autoapp.model.NetEaseLoginResultBean;
import com.selsalio.autoapp.model.PollQrCode2CloudTaskRet;
import com.selsalio.autoapp.model.QQAuthBean;
import com.selsalio.autoapp.model.RecordSmartLogBean;
import com.selsalio.autoapp.model.SafeGuardUploadBean;
import com.selsalio.autoapp.model.SafeguardLogBean;
import com.selsalio.autoapp.model.SemiGameInfo;
import com.selsalio.autoapp.model.StartGameInfoBean;
import com.selsalio.autoapp.model.UpGameTipConfBean;
import com.selsalio.autoapp.model.WxResultBean;
import com.nornefen.lib.model.Result;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiService {


    @GET
    Observable<String> get(@Url String url);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/api/shouyou/file/upload")
    Observable<Result<String>> upload(@Body String s);


    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("api/wxAuth/wxProtoEncryption")
    Observable<Result<WxResultBean>> getUUIDString(@Body A16Bean params);


    @Headers({"Content-Type:text/plain;charset=UTF-8", "X-Requested-With:XMLHttpRequest"})
    @POST("api/order/loginClient/qqAuth")
    Observable<Result<QQAuthBean>> qqAuth(@Body String content);


    /**
     * 选择需要登录的游戏(有租赁数据步骤使用)
     */

    @Headers({"Content-Type:application/json;charset=UTF-8", "X-Requested-With:XMLHttpRequest"})
    @POST("/api/order/loginClient/selectOrderInformation")
    Observable<Result<GameInfoBean>> requestSelectOrderInformation(@Body LoginParams params);


    /**
     * 防沉迷上报结果
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("api/order/loginClient/recordSmarkComplainLog")
    Observable<Result<Object>> safeguardRecordLog(@Body SafeguardLogBean bean);

    /**
     * 防沉迷接入
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("api/order/loginClient/smartService")
    Observable<Result<String>> safeguardSmartService(@Body SafeGuardUploadBean params);

    /**
     * 上报防沉迷使用请求码
     */
    @Headers("Content-Type:application/json")
    @POST("api/order/loginClient/recordSmartLogs")
    Observable<Result> recordSmartLogs(@Body RecordSmartLogBean params);

    /**
     * 通过轮训获取防沉迷接入结果
     */
    @GET("api/order/loginClient/smartResult")
    Observable<Result<String>> safeguardSmartResult(@Query("taskId") String taskId);


    /**
     * 网易扫码登录结果上报
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("api/order/loginClient/recordMobileLoginResult")
    Observable<Result<Boolean>> netEaseLoginResult(@Body NetEaseLoginResultBean params);


    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("api/order/loginClient/getBackData/")
    Observable<Result<GetBackDataBean>> getBackData(@Body CodeLoginCheckWriteBean codeRequestBean);

    /**
     * 提交密码和问题（游戏密码特殊需要填的输入框）
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("api/order/loginClient/qrCodeLoginCheck")
    Observable<Result<Boolean>> qrCodeLoginCheck(@Body CodeLoginCheckWriteBean codeRequestBean);


    /**
     * 密语相关接口
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("api/order/loginClient/addQrCode2CloudTask")
    Observable<Result<AddQrCode2CloudTaskBean>> addQrCode2CloudTask(@Body AddQrCode2CloudTaskBeanRet ret);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("api/order/loginClient/pollQrCode2CloudTask")
    Observable<Result<FastPlayTask>> pollQrCode2CloudTask(@Body PollQrCode2CloudTaskRet ret);


    /**
     * 获取提示配置
     */
    @Headers({"Content-Type:application/json;charset=UTF-8", "X-Requested-With:XMLHttpRequest"})
    @POST("/api/order/getGameTipsConf/client")
    Observable<Result<GameTipConfBean>> getGameTipsConf(@Body UpGameTipConfBean params);


    /**
     * 云游戏登录上报结果等等信息
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/api/order/loginClient/cloudGameUploadLogs")
    Observable<Result> cloudGameUploadLogs(@Body CloudGameLogUpBean params);


    /**
     * 云游戏订单状态检查
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/api/order/loginClient/checkOrderStatus")
    Observable<Result<Integer>> checkOrderStatus(@Body CloudGameCheckBean params);

    /**
     * 云游戏配置检查
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/api/order/loginClient/cloudGameOrderCheckNew")
    Observable<Result<AlertBean>> cloudGameOrderCheckNew(@Body CloudGameCheckBean params);


    /**
     * 获取游戏配置
     */
    @Headers({"Content-Type:application/json;charset=UTF-8", "X-Requested-With:XMLHttpRequest"})
    @POST("/api/order/loginClient/checkAndGetInfo")
    Observable<Result<SemiGameInfo>> getGameInfo(@Body LoginParams params);


    /**
     * 云游戏登录
     */
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    @POST("/api/goods/loginClient/cloudGameLogin")
    Observable<Result<CloudGameLoginBean>> loginCloudGame(@Body LoginParams params);

    @Headers({"Content-Type:text/plain;charset=UTF-8", "X-Requested-With:XMLHttpRequest"})
    @POST("/api/order/loginClient/envCheck")
    Observable<Result<String>> envCheck(@Body String content);


    //游戏请求授权
    @Headers({"Content-Type:application/json;charset=UTF-8", "X-Requested-With:XMLHttpRequest"})
    @POST("/api/order/loginClient/retryAuth")
    Observable<Result<StartGameInfoBean>> requestAuthorize(@Body LoginParams params);

    //游戏请求登录
    @Headers({"Content-Type:application/json;charset=UTF-8", "X-Requested-With:XMLHttpRequest"})
    @POST("/api/order/loginClient/loginApp")
    Observable<Result<StartGameInfoBean>> requestLoginApp(@Body LoginParams params);

    //网页端用游戏登录的游戏信息
    @Headers({"Content-Type:application/json;charset=UTF-8", "X-Requested-With:XMLHttpRequest"})
    @POST("/api/order/loginClient/selectRentingOrder")
    Observable<Result<GameInfoBean>> requestSelectOrderInformationByWeb(@Body LoginParams params);

}
