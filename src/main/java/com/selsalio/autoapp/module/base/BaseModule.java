/*
 * Runs a chain of asynchronous environment and risk checks for a game, and lets subclasses request
 * order details and login data, reporting every outcome through three abstract callbacks.
 * detectGameInfo starts the chain: the boot-loader lookup calls startEnvCheck, whose encrypted
 * body is built off the main thread and posted to the env-check endpoint. A successful response
 * stores its payload in the shared PluginConstants.RISK_TAG and moves on to detectLocalEnv, which
 * uploads device and game data and checks the code echoed back. requestLoginApp sends that stored
 * tag as envStr. The only instance state is the lazily created BootLoaderUtils.
 */
package com.selsalio.autoapp.module.base;

import com.alibaba.fastjson.JSON;
import com.example.library.BootLoaderUtils;
import com.example.library.bean.ResultBean;
import com.google.gson.Gson;
import com.selsalio.autoapp.AutoAppProxy;
import com.selsalio.autoapp.KSModule;
import com.selsalio.autoapp.PluginConstants;
import com.selsalio.autoapp.api.ApiService;
import com.selsalio.autoapp.model.CodeBean;
import com.selsalio.autoapp.model.GameInfoBean;
import com.selsalio.autoapp.model.LoginParams;
import com.selsalio.autoapp.model.StartGameInfoBean;
import com.selsalio.autoapp.module.focus.GameUtils;
import com.nornefen.lib.Constants;
import com.nornefen.lib.model.Result;
import com.nornefen.lib.utils.AppUtils;
import com.nornefen.lib.utils.ContextUtils;
import com.nornefen.lib.utils.DevicesUtils;
import com.nornefen.lib.utils.http.HttpUtils;
import com.nornefen.lib.utils.http.SimpleHttpUtils;
import com.volcengine.cloudgame.VeGameEngine;

import java.io.IOException;

import org.jdeferred.DoneCallback;
import org.jdeferred.android.DeferredAsyncTask;

/**
 * Desc : 提供基础功能
 */
public abstract class BaseModule {

    /**
     * Created on the first detectGameInfo call and reused afterwards; startEnvCheck is reached
     * only through detectGameInfo, so this field is non-null whenever it is used there.
     */
    private BootLoaderUtils mBootLoaderUtils;

    /**
     * Receives the result of the risk chain: on success the decrypted CodeBean, otherwise the
     * EnvModule passed to detectGameInfo, so check the code before casting bean.
     */
    public abstract void onRiskCallback(String code, String message, Object bean);

    /**
     * Receives the GameInfoBean from requestSelectOrderInformation on success, or null with the
     * server's error code on failure.
     */
    public abstract void onDetailCallback(String status, String message, Object result);

    /**
     * Receives the StartGameInfoBean from requestLoginApp on success, or null with the error code
     * on failure.
     */
    public abstract void onLoginCallback(String status, String message, Object result);

    /**
     * 启动防沙盒检测
     */
    private void startEnvCheck(String loginPassword, GameInfoBean mGameInfoBean, PluginConstants.EnvModule module,
                               ResultBean bootBean, boolean againCheck) {

        // A re-check request from the boot-loader helper is handed back to the helper and no
        // network request is made, so this call fires no risk callback.
        if (againCheck) {
            mBootLoaderUtils.againCheckBootloader();
            return;
        }

        // 参数
        LoginParams mParamsBean = new LoginParams();
        // Login method 22 matches the value the two request methods below send.
        mParamsBean.setLoginMethod(22);
        mParamsBean.setLoginPassword(loginPassword);

        // 防沙盒
        AutoAppProxy.gDM.when(new DeferredAsyncTask<Void, Object, String>() {
            @Override
            protected String doInBackgroundSafe(Void... voids) {
                // Runs off the main thread because getMaskCheckFlag makes a blocking HTTP call;
                // the serialized env-check body is encrypted with the native environment key and
                // handed to the done callback.
                final Gson gson = new Gson();
                String bodyParams = gson.toJson(GameUtils.envCheck(mParamsBean, mGameInfoBean.getGameId(),
                        getMaskCheckFlag(), bootBean));
                return KSModule.encrypt(bodyParams, PluginConstants.NATVIE_ENV());
            }
        }).done(new DoneCallback<String>() {
            @Override
            public void onDone(String result) {
                // 发起防沙盒请求
                HttpUtils.getInstance().init(PluginConstants.Url.BASE_URL(), PluginConstants.getHttpRequestHead(),
                        PluginConstants.isLogEnabled())
                        .exec(HttpUtils.getInstance().createApi(ApiService.class).envCheck(result),
                                new HttpUtils.IHttpCallBackListener<Result<String>>() {
                                    @Override
                                    public void onSuccess(Result<String> result) {
                                        // Stores the server's tag in a static field that
                                        // requestLoginApp later reads as envStr. It is written
                                        // before the local check runs, so it stays set even if
                                        // that check fails.
                                        PluginConstants.RISK_TAG = result.getObject();
                                        detectLocalEnv(mParamsBean, mGameInfoBean, module);
                                    }

                                    @Override
                                    public void onFailure(String erroCode, String message) {
                                        // On failure the bean is the EnvModule given to
                                        // detectGameInfo, not a response object.
                                        onRiskCallback(erroCode, message, module);
                                    }
                                });
            }
        });
    }

    /**
     * 本地环境检测，并校验返回的验证码
     */
    private void detectLocalEnv(LoginParams mParamsBean, GameInfoBean mGameInfoBean, PluginConstants.EnvModule module) {
        // The 8-character random string is sent with the upload and compared with verifyCode in
        // the decrypted reply; a mismatch reports HTTP_STATUS_FAIL even though the request itself
        // succeeded.
        String randStr = AppUtils.randStr(8);
        // MD5 of the installed game package, passed to the native data builder together with the
        // game, device and password values.
        String md5 = AppUtils.getThirdAppMd5(mGameInfoBean.getPackageName());
        HttpUtils.getInstance().init(PluginConstants.Url.BASE_UPLOAD_URL(), PluginConstants.getHttpRequestHead(), PluginConstants.isLogEnabled())
                .exec(HttpUtils.getInstance().createApi(ApiService.class)
                        .upload(KSModule.getNativeData(md5,
                                mGameInfoBean.getGameId(),
                                mGameInfoBean.getGameName(),
                                DevicesUtils.getDeviceId(),
                                mParamsBean.getLoginPassword(),
                                randStr)), new HttpUtils.IHttpCallBackListener<Result<String>>() {
                    @Override
                    public void onSuccess(Result<String> result) {
                        // The reply payload is decrypted with mode 0 before fastjson parses it
                        // into a CodeBean.
                        CodeBean response = JSON.parseObject(KSModule.decrypt(result.getObject(), 0), CodeBean.class);
                        // Calling equals on randStr rather than on the reply turns a missing
                        // verifyCode into a plain mismatch.
                        if (randStr.equals(response.getVerifyCode())) {
                            onRiskCallback(Constants.HttpStatus.HTTP_STATUS_OK.getType(), Constants.HttpStatus.HTTP_STATUS_OK.getMsg(), response);
                        } else {
                            onRiskCallback(Constants.HttpStatus.HTTP_STATUS_FAIL.getType(), Constants.HttpStatus.HTTP_STATUS_FAIL.getMsg(), module);
                        }
                    }

                    @Override
                    public void onFailure(String erroCode, String message) {
                        onRiskCallback(erroCode, message, module);
                    }
                });
    }

    /**
     * 检测游戏运行环境
     */
    public void detectGameInfo(String loginPassword, GameInfoBean mGameInfoBean,
                               PluginConstants.EnvModule module) {
        // Lazy creation means repeated detectGameInfo calls share one helper and whatever state it
        // keeps between checks.
        if (mBootLoaderUtils == null) {
            mBootLoaderUtils = new BootLoaderUtils();
        }
        // 获取启动器信息，需要时重新检测
        mBootLoaderUtils.
                getBootLoader(ContextUtils.getContext().
                                getPackageManager(),
                        (bootBean, againCheck) ->
                                startEnvCheck(loginPassword, mGameInfoBean, module, bootBean, againCheck));
    }

    /**
     * 获取沙盒检测标识
     */
    public String getMaskCheckFlag() {
        // Returns the body of a synchronous request to MASK_CHECK_URL, or an empty string after an
        // IOException, so the env-check body is still built without the flag. It blocks the
        // calling thread, which is why startEnvCheck calls it from a background task.
        String body = "";
        try {
            body = SimpleHttpUtils.getInstance().getResponse(PluginConstants.Url.MASK_CHECK_URL).body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * 订单申请接口请求
     *
     * @param loginPassword 密钥
     */
    public void requestLoginApp(String loginPassword, String requestCode) {
        LoginParams params = new LoginParams();
        params.setLoginMethod(22);
        params.setLoginPassword(loginPassword);
        params.setRequestCode(requestCode);

        // Adds the cloud-game engine's device id and the tag stored by the env-check chain; if no
        // env check has succeeded yet, envStr is whatever RISK_TAG currently holds.
        params.setServiceDeviceId(VeGameEngine.getInstance().getServiceDeviceId());
        params.setEnvStr(PluginConstants.RISK_TAG);

        HttpUtils.getInstance().init(PluginConstants.Url.BASE_URL(), PluginConstants.getHttpRequestHead(),
                PluginConstants.isLogEnabled())
                .exec(HttpUtils.getInstance().createApi(ApiService.class)
                        .requestLoginApp(params), new HttpUtils.IHttpCallBackListener<Result<StartGameInfoBean>>() {
                    @Override
                    public void onSuccess(Result<StartGameInfoBean> result) {
                        // Success forwards the server's StartGameInfoBean with the generic OK
                        // status and message.
                        onLoginCallback(Constants.HttpStatus.HTTP_STATUS_OK.getType(),
                                Constants.HttpStatus.HTTP_STATUS_OK.getMsg(), result.getObject());
                    }


                    @Override
                    public void onFailure(String erroCode, String message) {
                        // Failure keeps the server's error code and message and passes a null
                        // result.
                        onLoginCallback(erroCode, message, null);
                    }
                });

    }

    /**
     * 详情/登录 调用
     *
     * @param loginPassword 密钥
     */
    public void requestSelectOrderInformation(String loginPassword) {
        // Unlike requestLoginApp, no request code, device id or risk tag is sent; only the
        // password and login method 22.
        LoginParams params = new LoginParams();

        params.setLoginPassword(loginPassword);
        params.setLoginMethod(22);

        HttpUtils.getInstance()
                .init(PluginConstants.Url.BASE_URL(), PluginConstants.getHttpRequestHead(),
                        PluginConstants.isLogEnabled())
                .exec(HttpUtils.getInstance().createApi(ApiService.class)
                                .requestSelectOrderInformation(params),
                        new HttpUtils.IHttpCallBackListener<Result<GameInfoBean>>() {
                            @Override
                            public void onSuccess(Result<GameInfoBean> result) {
                                //业务数据
                                onDetailCallback(Constants.HttpStatus.HTTP_STATUS_OK.getType(),
                                        Constants.HttpStatus.HTTP_STATUS_OK.getMsg(), result.getObject());
                            }

                            @Override
                            public void onFailure(String erroCode, String message) {
                                onDetailCallback(erroCode, message, null);
                            }
                        });
    }
}
