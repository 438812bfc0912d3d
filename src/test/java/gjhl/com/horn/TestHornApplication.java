package gjhl.com.horn;

/**
 * The tests' host: gives Fresco's SoLoader the native library folder that Robolectric leaves
 * empty, and points the app at the API server stand-in before anything reads HornConstant.
 */
public class TestHornApplication extends HornApplication {

    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        TestServer.get();
        super.onCreate();
    }
}
