/*
 * Empty interface; PushShowManager reads SystemUtil.helper as this type, then casts it to
 * StoreFactoryImpl.
 */
package app.push.api;

public interface StoreFactory {
}
