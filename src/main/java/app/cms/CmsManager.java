package app.cms;

import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxrelay2.PublishRelay;
import com.uc.component.cms.CmsResourceData;

import java.util.Collection;

import app.config.ConfigReader;
import app.json.GsonHolder;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

/**
 * CMS resources by code: observe(code, itemClass) emits the stored resource now (when there is one)
 * and again each time a CMS fetch stores that code, parsed as {data: [{data_id, items: [item]}]}.
 */
public final class CmsManager {
    public static final CmsManager instance = new CmsManager();

    private final PublishRelay<String> updated = PublishRelay.create();

    /** Called after a fetch stored these codes. */
    public void onUpdate(Collection<String> codes) {
        for (String code : codes) {
            updated.accept(code);
        }
    }

    public <T> Observable<CmsResourceData<T>> observe(final String code, final Class<T> itemClass) {
        return Observable.just(code).concatWith(updated.filter(new Predicate<String>() {
            @Override
            public boolean test(String c) {
                return code.equals(c);
            }
        })).filter(new Predicate<String>() {
            @Override
            public boolean test(String c) {
                return ConfigReader.Companion.read(c) != null;
            }
        }).map(new Function<String, CmsResourceData<T>>() {
            @Override
            public CmsResourceData<T> apply(String c) {
                return GsonHolder.gson.fromJson(ConfigReader.Companion.read(c),
                        TypeToken.getParameterized(CmsResourceData.class, itemClass).getType());
            }
        });
    }
}
