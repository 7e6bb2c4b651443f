/*
 * Drives a CA key SDK (MKeyApi) for one activity through two RxJava chains. requestCert fetches an
 * authorization item from CaApi and stores its code and appId on the presenter. It then asks the
 * key for its certificate and certificate info, and either reports a still-valid certificate to
 * the pin listener or shows a dialog for the failure code. verifyPin2 checks a PIN and then signs
 * data through PinSignFunction, which reads the presenter's appId, authCode and deviceId fields,
 * so it depends on requestCert having stored them first. Both chains record their subscriptions so
 * dispose() can cancel them, and both use the shared "ca_pwd_locked" preference flag.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.garlator.ksmkey.MKeyApi;
import com.garlator.ksmkey.MKeyApiCallback;
import com.garlator.ksmkey.MKeyApiResult;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.SpUtils;
import com.belvalin.hs.g.fdm.doctor.entity.api.CaAuthItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.CertInfoItem;
import com.belvalin.hs.g.fdm.doctor.request.CaApi;
import com.belvalin.hs.g.fdm.doctor.module.mine.CaSecurityActivity;
import com.belvalin.hs.g.fdm.doctor.module.mine.CaSecurityApplyActivity;
import com.belvalin.hs.fdm.doctor.util.DateUtils;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;

import app.base.BaseActivity;

import app.net.callback.ActivityCallback;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * 执行数字签名和证书验证请求
 */

public class CaSignPresenter {

    /**
     * Package-private so PinSignFunction can build its MKeyApi instance from the same activity.
     */
    BaseActivity activity;

    /**
     * Set on the main thread by requestCert's doOnNext; null until one authorization call
     * succeeds, and not cleared by reset().
     */
    String appId;
    String authCode;
    /**
     * Read from CaApi.getCaUserJson in init(), so it is read again whenever init() runs.
     */
    String deviceId;

    /**
     * Holds the latest subscription of requestCert and of verifyPin2. A second call replaces the
     * handle here, but the earlier one stays in subscriptions and is still cleared by dispose().
     */
    private Disposable certDisposable;
    private Disposable pinDisposable;
    private CompositeDisposable subscriptions;

    /**
     * Holds only the confirm dialog shown for error codes "1001" and "1002", so dispose() can
     * dismiss it.
     */
    private Dialog alertDialog;

    /**
     * When set, it takes over all error handling of requestCert and the built-in dialogs are
     * skipped; verifyPin2 never calls it.
     */
    private OnCaErrorListener errorListener;
    /**
     * Receives the getCertInfo result from requestCert once the certificate has passed the expiry
     * check.
     */
    private OnPinResultListener pinListener;
    /**
     * Receives the signature result from verifyPin2, or the default result built by
     * PinSignFunction when there is no data to sign.
     */
    private OnSignResultListener resultListener;

    private CaApi caService;

    /**
     * 接收签名成功的监听器
     */
    public interface OnSignResultListener {
        /**
         * 数字签名成功
         */
        void onSignSuccess(MKeyApiResult result);
    }

    public interface OnPinResultListener {
        /**
         * 证书验证成功
         */
        void onPinSuccess(MKeyApiResult result);
    }

    /**
     * Receives the error from requestCert together with the authCode and appId stored at that
     * moment. When the authorization request itself failed, those still hold earlier values.
     */
    public interface OnCaErrorListener {
        void onCaError(Throwable t, CaAuthItem authCode);
    }


    /**
     * init() runs here, so the activity is handed to CaApi at once to read the device id.
     */
    public CaSignPresenter(BaseActivity activity) {
        this.activity = activity;
        init();
    }

    private void init() {
        this.caService = new CaApi();
        this.deviceId = caService.getCaUserJson(activity);
        this.subscriptions = new CompositeDisposable();
    }

    /**
     * Cancels both chains, clears the composite and dismisses any open dialog. Listeners stay
     * attached, so the presenter can be started again.
     */
    public void dispose() {
        if (certDisposable != null) {
            certDisposable.dispose();
        }
        if (pinDisposable != null) {
            pinDisposable.dispose();
        }
        if (subscriptions != null) {
            subscriptions.clear();
        }
        dismissDialog();
    }

    /**
     * Drops pending work like dispose() and starts over as if newly built, so the device id is
     * read again after a CA security change.
     */
    public void reset() {
        dispose();
        // Creates a new CaApi and CompositeDisposable and reads deviceId again; appId and authCode
        // from the last requestCert stay in place.
        init();
    }

    public void setResultListener(OnSignResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setErrorListener(OnCaErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setPinListener(OnPinResultListener pinListener) {
        this.pinListener = pinListener;
    }

    /**
     * CA证书验证,CA执行数字签名
     *
     * @param pin      证书密码
     * @param signData 需要执行数字签名的数据
     */
    public void verifyPin2(final String pin, final String signData) {
        //验证证书密码
        io.reactivex.Observable
                .create(new io.reactivex.ObservableOnSubscribe<MKeyApiResult>() {
                    @Override
                    public void subscribe(final io.reactivex.ObservableEmitter<MKeyApiResult> emitter) {
                        //在已获得授权码情况下，执行证书密码验证
                        MKeyApi mKeyApi = MKeyApi.getInstance(activity, appId, authCode, deviceId);
                        // A new MKeyApi handle is taken from appId, authCode and deviceId as they
                        // are when the chain is subscribed on the io scheduler.
                        mKeyApi.verifyPin(pin, new MKeyApiCallback() {
                            @Override
                            public void onMKeyApiCallBack(MKeyApiResult mKeyApiResult) {
                                // Code "0" passes the result on to signing. For "210" the code
                                // itself becomes the exception message so onError can recognise
                                // the lock case; any other code carries the SDK message text.
                                if ("0".equals(mKeyApiResult.getCode())) {
                                    emitter.onNext(mKeyApiResult);
                                    emitter.onComplete();//证书验证成功
                                } else if ("210".equals(mKeyApiResult.getCode())) {
                                    emitter.onError(new Exception(mKeyApiResult.getCode()));//密码错误多次锁定
                                } else {
                                    emitter.onError(new Exception(mKeyApiResult.getMsg()));//其它情况错误信息
                                }
                            }
                        });
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                //接收处理结果
                .doOnNext(new io.reactivex.functions.Consumer<MKeyApiResult>() {
                    @Override
                    public void accept(MKeyApiResult mKeyApiResult) {
                        //证书验证成功做其它处理，等待执行签名
                    }
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                //执行CA数字签名
                .flatMap(new PinSignFunction(this, signData, pin))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<MKeyApiResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Stored so dispose() can stop this chain midway, for example while the
                        // key is still signing.
                        pinDisposable = disposable;
                        subscriptions.add(disposable);
                    }

                    @Override
                    public void onNext(MKeyApiResult mKeyApiResult) {
                        // Only reached after both the PIN check and the signature succeeded; a
                        // failure in either step goes to onError instead.
                        if (resultListener != null) {
                            resultListener.onSignSuccess(mKeyApiResult);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        //密码错误次数达上限
                        if ("210".equals(t.getMessage())) {
                            // Raises the shared lock flag; requestCert clears it again the next
                            // time it reads certificate info successfully.
                            SpUtils.putBoolean(activity, "ca_pwd_locked", true);
                            //提示密码已锁定
                            MiscUtils.showCancelableAlertDialog(activity, false,
                                    "密码错误次数已达上限,请联系管理员", "知道了", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The lock dialog offers only this button, and it
                                            // closes the calling activity.
                                            activity.finish();
                                        }
                                    });
                        } else {
                            // Every other failure, including a failed signature, is shown to the
                            // user as a toast of its message.
                            DialogToastUtils.showShortToast(activity, t.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.log("CA数字签名: 请求完成");
                    }
                });
    }

    public void dismissDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Runs three steps in order, each started only after the previous one emitted: authorization
     * from the server, the certificate from the key, then the certificate info with an expiry
     * check. A failure at any step skips the rest and reaches onError with a code string. The
     * codes are "1000" for an empty authorization code, "1002" for no certificate and "1001" for
     * an expired one; anything else arrives as a message text.
     */
    public void requestCert() {
        io.reactivex.Observable
                .create(new io.reactivex.ObservableOnSubscribe<CaAuthItem>() {
                    @Override
                    public void subscribe(final io.reactivex.ObservableEmitter<CaAuthItem> emitter) {
                        caService.getCaAuthorize(new ActivityCallback<CaAuthItem>(activity, true) {

                            @Override
                            public void onSuccess(CaAuthItem data) {
                                super.onSuccess(data);
                                // A null item or an empty code is treated as failure "1000", so
                                // appId and authCode are never overwritten by an empty code.
                                if (data != null && !TextUtils.isEmpty(data.code)) {
                                    emitter.onNext(data);
                                    emitter.onComplete();//获取授权码成功
                                } else {
                                    emitter.onError(new Exception("1000"));
                                }
                            }

                            @Override
                            public void onFailure(Exception e) {
                                // The network error itself is passed on, so its message reaches
                                // the generic toast branch.
                                super.onFailure(e);
                                emitter.onError(e);//获取授权码失败
                            }
                        });
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new io.reactivex.functions.Consumer<CaAuthItem>() { //请求成功后执行其他的业务
                    @Override
                    public void accept(CaAuthItem caAuthItem) {
                        //保存授权码和appID
                        authCode = caAuthItem.code;
                        // These stores happen before the concatMap below subscribes, which is why
                        // the later MKeyApi calls see the new values.
                        appId = caAuthItem.getAppId();
                        LogUtils.log("CA: ---获取授权码成功--appId" + appId);
                    }
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .concatMap(new io.reactivex.functions.Function<CaAuthItem, ObservableSource<MKeyApiResult>>() {
                    @Override
                    public ObservableSource<MKeyApiResult> apply(CaAuthItem caAuthItem) {
                        return io.reactivex.Observable
                                .create(new io.reactivex.ObservableOnSubscribe<MKeyApiResult>() {
                                    @Override
                                    public void subscribe(final io.reactivex.ObservableEmitter<MKeyApiResult> emitter) {
                                        //在已获得授权码情况下，执行获取证书
                                        MKeyApi mKeyApi = MKeyApi.getInstance(activity, appId, authCode, deviceId);
                                        mKeyApi.getCert(new MKeyApiCallback() {
                                            @Override
                                            public void onMKeyApiCallBack(MKeyApiResult mKeyApiResult) {
                                                // Any non-"0" code is reduced to "1002", which
                                                // onError treats as having no certificate and
                                                // answers by offering the apply screen.
                                                if ("0".equals(mKeyApiResult.getCode())) {
                                                    emitter.onNext(mKeyApiResult);
                                                    emitter.onComplete();//获取证书成功
                                                } else {
                                                    emitter.onError(new Exception("1002"));//获取证书失败错误编码
                                                }
                                            }
                                        });
                                    }
                                });
                    }
                })
                .flatMap(new io.reactivex.functions.Function<MKeyApiResult, ObservableSource<MKeyApiResult>>() {
                    @Override
                    public ObservableSource<MKeyApiResult> apply(MKeyApiResult mKeyApiResult) {
                        //请求证书信息验证有效性
                        return io.reactivex.Observable
                                .create(new io.reactivex.ObservableOnSubscribe<MKeyApiResult>() {
                                    @Override
                                    public void subscribe(final io.reactivex.ObservableEmitter<MKeyApiResult> emitter) {
                                        //在已获得授权码情况下，获取证书信息
                                        MKeyApi mKeyApi = MKeyApi.getInstance(activity, appId, authCode, deviceId);
                                        mKeyApi.getCertInfo(new MKeyApiCallback() {
                                            @Override
                                            public void onMKeyApiCallBack(MKeyApiResult mKeyApiResult) {
                                                //请求成功
                                                if ("0".equals(mKeyApiResult.getCode())) {
                                                    //解除CA锁定标志
                                                    SpUtils.putBoolean(activity, "ca_pwd_locked", false);
                                                    // Only reached for code "0". The lock flag is
                                                    // cleared before the date is checked, so an expired
                                                    // certificate still clears it.
                                                    CertInfoItem certInfoItem = JSON.parseObject(mKeyApiResult.getData(), CertInfoItem.class);
                                                    Date now = Calendar.getInstance().getTime();
                                                    try {
                                                        // For example, if endDate parses to yesterday,
                                                        // end.before(now) is true and "1001" is emitted. An
                                                        // end equal to now is not before it, so it counts as
                                                        // valid.
                                                        Date end = DateUtils.dateFormat.parse(certInfoItem.endDate);
                                                        //证书过期则返回错误编码
                                                        if (end.before(now)) {
                                                            emitter.onError(new Exception("1001"));
                                                        } else {
                                                            emitter.onNext(mKeyApiResult);
                                                            emitter.onComplete();//证书有效
                                                        }
                                                    } catch (ParseException e) {
                                                        // A date that DateUtils.dateFormat cannot parse
                                                        // fails with a plain message and ends in the generic
                                                        // toast.
                                                        LogUtils.log("CA: 证书有效期转化出错:" + e.getMessage());
                                                        emitter.onError(new Exception("证书解析错误"));//证书日期解析错误
                                                    }
                                                } else {
                                                    //获取证书信息失败
                                                    emitter.onError(new Exception(mKeyApiResult.getMsg()));
                                                }
                                            }
                                        });
                                    }
                                });
                    }
                })
                //两次网络请求完成后
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<MKeyApiResult>() {
                    @Override
                    public void onNext(MKeyApiResult mKeyApiResult) {
                        // pinListener gets the certificate info result, whose data is the JSON
                        // parsed in the expiry check.
                        LogUtils.log("CA:两次网络请求成功");
                        if (pinListener != null) {
                            pinListener.onPinSuccess(mKeyApiResult);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Kept so dispose() can cancel the chain while the server or key calls are
                        // still pending.
                        certDisposable = disposable;
                        subscriptions.add(disposable);
                    }

                    @Override
                    public void onError(Throwable t) {
                        LogUtils.log("CA:请求失败" + t.getMessage());
                        if (errorListener != null) {
                            // The return skips the built-in dialogs and toasts below.
                            errorListener.onCaError(t, new CaAuthItem(authCode, appId));
                            return;
                        }
                        //处理不同请求的错误
                        if ("1001".equals(t.getMessage())) {
                            //证书过期,申请证书
                            alertDialog = DialogToastUtils.showConfirmDialog(
                                    activity, "提示", "证书过期,请重新申请", "申请", new View.OnClickListener() {
                                        // Passes the stored authCode and appId under
                                        // "ca_auth_code", so the security screen can continue
                                        // without a new authorization.
                                        @Override
                                        public void onClick(View v) {
                                            //跳转证书认证界面
                                            activity.startActivity(new Intent(activity,
                                                    CaSecurityActivity.class).putExtra("ca_auth_code", new CaAuthItem(authCode, appId)));
                                        }
                                    }, "退出", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //关闭当前界面
                                            activity.finish();
                                        }
                                    }, true);
                            // Turning off cancel means back presses and outside taps do not close
                            // the dialog, so the user must choose one of its buttons.
                            alertDialog.setCancelable(false);//界面点击无效
                        } else if ("1002".equals(t.getMessage())) {
                            //无证书，需要去申请
                            alertDialog = DialogToastUtils.showConfirmDialog(
                                    activity, "提示", "暂无证书,请申请", "申请", new View.OnClickListener() {
                                        // Opens the apply screen with type "1" and the same stored
                                        // authorization item.
                                        @Override
                                        public void onClick(View v) {
                                            //跳转证书申请界面
                                            activity.startActivity(new Intent(activity,
                                                    CaSecurityApplyActivity.class)
                                                    .putExtra("type", "1").putExtra("ca_auth_code",
                                                            new CaAuthItem(authCode, appId)));
                                        }
                                    }, "取消", null, false);
                            alertDialog.setCancelable(false);//界面点击无效
                        } else if ("1000".equals(t.getMessage())) {
                            //授权码无效
                            DialogToastUtils.showToast(activity, "无效的CA授权码,请稍后重试");
                        } else {
                            //其它错误提示
                            DialogToastUtils.showToast(activity, "CA失败\n" + t.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.log("CA证书验证: 请求完成");
                    }
                });
    }
}
