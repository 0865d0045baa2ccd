/*
 * Initializes Realm at application start, before any activity opens a default Realm instance.
 */
package quanoren.dassem.com.quanoren;

import android.app.Application;

import io.realm.Realm;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
    }
}
