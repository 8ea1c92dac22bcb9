/*
 * Each refresh call starts a CMS fetch on an io thread and publishes the stored resource count to
 * everyone subscribed to updates. Error replies (-1) are not published, and failed requests only
 * print their stack trace. A PublishRelay replays nothing, so a subscriber gets only the counts of
 * refreshes that finish after it subscribed.
 */
package app.cms.update;

import com.jakewharton.rxrelay2.PublishRelay;

import app.cms.CmsService;
import app.biz.base.HostConfig;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/** Reloads the CMS config on demand and tells listeners how many resources were updated. */
public final class CmsUpdates {
    private static final PublishRelay<Integer> relay = PublishRelay.create();

    public static Observable<Integer> updates() {
        return relay;
    }

    public static void refresh() {
        CmsService.fetch(HostConfig.resolve(HostConfig.BASE_URL))
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer count) {
                        if (count >= 0) {
                            relay.accept(count);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        error.printStackTrace();
                    }
                });
    }
}
