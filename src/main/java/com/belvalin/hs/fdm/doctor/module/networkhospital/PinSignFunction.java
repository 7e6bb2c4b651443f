/*
 * Supplies the signing step of CaSignPresenter.verifyPin2 as a flatMap function, and ignores the
 * PIN check result it receives. When signData is empty it emits a locally built result with code
 * "0" and makes no key call. Otherwise it signs signData with the PIN through an MKeyApi instance
 * built from the presenter's activity, appId, authCode and deviceId. Those fields are read when
 * the inner observable is subscribed, so they must already hold the values stored by requestCert.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.text.TextUtils;

import com.garlator.ksmkey.MKeyApi;
import com.garlator.ksmkey.MKeyApiCallback;
import com.garlator.ksmkey.MKeyApiResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

class PinSignFunction implements Function<MKeyApiResult, ObservableSource<MKeyApiResult>> {

    /**
     * Null or empty, as tested by TextUtils.isEmpty, means there is nothing to sign.
     */
    String signData;
    String pin;
    CaSignPresenter presenter;

    PinSignFunction(CaSignPresenter presenter, String signData, String pin) {
        this.presenter = presenter;
        this.signData = signData;
        this.pin = pin;
    }

    @Override
    public ObservableSource<MKeyApiResult> apply(MKeyApiResult mKeyApiResult) {
        return Observable
                //如果需要签名，则执行，否则返回默认成功结果
                .create(TextUtils.isEmpty(signData) ? new io.reactivex.ObservableOnSubscribe<MKeyApiResult>() {
                            @Override
                            public void subscribe(final ObservableEmitter<MKeyApiResult> emitter) {
                                // Subscribers get code "0" with fixed data text here, so the code
                                // alone does not tell them whether a signature was made.
                                MKeyApiResult result = new MKeyApiResult();
                                result.setCode("0");
                                result.setData("成功");
                                emitter.onNext(result);//默认的签名结果
                                emitter.onComplete();
                            }
                        } :
                        new io.reactivex.ObservableOnSubscribe<MKeyApiResult>() {
                            @Override
                            public void subscribe(final ObservableEmitter<MKeyApiResult> emitter) {
                                MKeyApi mKeyApi = MKeyApi.getInstance(presenter.activity,
                                        presenter.appId, presenter.authCode, presenter.deviceId);
                                mKeyApi.signature(signData, pin, new MKeyApiCallback() {
                                    @Override
                                    public void onMKeyApiCallBack(MKeyApiResult mKeyApiResult) {
                                        // A "0" code with null data also counts as a failure, so
                                        // success always carries signature data. The SDK message
                                        // becomes the error text that verifyPin2 shows as a toast.
                                        if ("0".equals(mKeyApiResult.getCode()) && mKeyApiResult.getData() != null) {
                                            emitter.onNext(mKeyApiResult);
                                            emitter.onComplete();//获取签名结果成功
                                        } else {
                                            //数字签名失败
                                            emitter.onError(new Exception(mKeyApiResult.getMsg()));
                                        }
                                    }
                                });
                            }
                        });
    }
}
