/*
 * On each broadcast the receiver fills its dependencies from the application component, re-arms
 * the inactivity alarm and reloads every prepaid purchase. Loading happens in two stages: a
 * SqlBrite query emits a Query, and its rows are mapped to PrepaidPurchase objects, decoded with
 * the application's codec and collected. When the row stream completes, both subscriptions are
 * dropped and the collected list is passed to SimfyUtils.continueSetup. All of this runs on the io
 * scheduler after onReceive has already returned.
 */
package com.ixreren.activeUser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ixreren.dagger.MyApplication;
import com.ixreren.models.prepaid.PrepaidPurchase;
import com.ixreren.util.SimfyUtils;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.inject.Inject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class BootCompletedReceiver extends BroadcastReceiver {

    /**
     * Kept in fields so the row subscriber's completion can unsubscribe both itself and the outer
     * query subscriber.
     */
    private Subscriber getAllRowsSubscriber = null;
    private Subscriber getAllPrepaidPurchasesSubscriber = null;

    @Inject
    Context mainContext;

    @Inject
    SharedPreferences preferences;

    @Inject
    BriteDatabase briteDatabase;

    @Override
    public void onReceive(Context context, Intent i) {
        // Must run first, because the calls below rely on mainContext, preferences and
        // briteDatabase being set.
        MyApplication.getApplicationComponent().inject(this);
        SimfyUtils.setInactivityAlarm(context);
        setupPrepaidPurchaseExpirationAlarm();
    }


    private void setupPrepaidPurchaseExpirationAlarm(){
        // Filled by onNext on an io thread and read once in onCompleted; rows arrive one after
        // another, so a single list serves the whole load.
        List< PrepaidPurchase> prepaidPurchases = new ArrayList<>();

        getAllRowsSubscriber = new Subscriber<PrepaidPurchase>() {
            @Override
            public void onCompleted() {
                // A SqlBrite query re-emits whenever the table changes and does not complete on
                // its own, so the outer subscription is dropped here to stop later reloads.
                getAllRowsSubscriber.unsubscribe();
                getAllPrepaidPurchasesSubscriber.unsubscribe();
                SimfyUtils.continueSetup(mainContext,preferences,new Vector<>(prepaidPurchases));
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(PrepaidPurchase prepaidPurchase) {
                // The cast requires the injected Context to be the MyApplication instance.
                prepaidPurchase.decode(((MyApplication)mainContext).getCodec());
                prepaidPurchases.add(prepaidPurchase);
            }
        };

        getAllPrepaidPurchasesSubscriber = new Subscriber<SqlBrite.Query>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SqlBrite.Query query) {
                // asRows emits every row of this snapshot and then completes, which triggers
                // onCompleted on the row subscriber.
                query.asRows(PrepaidPurchase.MAPPER).onBackpressureBuffer().observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(getAllRowsSubscriber);
            }
        };

        briteDatabase.createQuery("prepaid_purchases", "SELECT * FROM prepaid_purchases")
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(getAllPrepaidPurchasesSubscriber);
    }
}
