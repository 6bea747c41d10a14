/*
 * Process-wide event bus holding two RxJava PublishSubjects, one for requests and one for results.
 * Publishers push through publishRequest or publishResult, and subscribers get the streams from
 * the listen methods. A PublishSubject replays nothing, so a listener only sees items published
 * after it subscribes. The reset methods complete the current subjects and swap in new ones, so
 * subscribers must call a listen method again afterwards.
 */
package com.bralanor.pgpayment.comm.internal;

import android.util.Log;

import strings.StringBuilderFactory;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxBusJuspay {
    private static RxBusJuspay mInstance;
    private PublishSubject<RxBusData> requestPublisher;
    private PublishSubject<RxBusData> resultPublisher;

    private RxBusJuspay() {
        this.resultPublisher = PublishSubject.create();
        this.requestPublisher = PublishSubject.create();
    }

    public static RxBusJuspay getInstance() {
        if (mInstance == null) {
            mInstance = new RxBusJuspay();
        }
        return mInstance;
    }

    public void fullReset() {
        this.requestPublisher.onComplete();
        this.resultPublisher.onComplete();
        this.requestPublisher = PublishSubject.create();
        this.resultPublisher = PublishSubject.create();
    }

    public Observable<RxBusData> listenRequest() {
        return this.requestPublisher;
    }

    public Observable<RxBusData> listenResult() {
        return this.resultPublisher;
    }

    public void publishRequest(RxBusData rxBusData) {
        Log.e("Acr", StringBuilderFactory.create("Bus publish").append(rxBusData.toString()).toString());
        this.requestPublisher.onNext(rxBusData);
    }

    public void publishResult(RxBusData rxBusData) {
        Log.e("Acr", StringBuilderFactory.create("Bus publish").append(rxBusData.toString()).toString());
        this.resultPublisher.onNext(rxBusData);
    }

    /**
     * Only the request stream is restarted; result subscribers keep their current subject.
     */
    public void resetRequest() {
        this.requestPublisher.onComplete();
        this.requestPublisher = PublishSubject.create();
    }
}
