/*
 * Before each test, the base builds a fresh context and module map, so state held in module
 * instances never carries across tests, while static fields such as MainApplication's do. start
 * can be called again with another context, as RnUmengPushTest does, and it then replaces modules
 * by name in the same map. call invokes the matching method reflectively with the arguments
 * exactly as given, so they must fit its parameter types, with numbers boxed and callbacks passed
 * as Callback objects.
 */
package com.garnolor.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.shell.MainReactPackage;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Plays React Native's part, since no JavaScript engine runs here: MainApplication under
 * Robolectric, a ReactApplicationContext with a resumed Activity as the current one, the modules
 * that MainApplication's packages create, and calls of their @ReactMethods by module and method
 * name, as JavaScript makes them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ReactNative {
    /**
     * start casts this to MainApplication, so the tests must run under that application class.
     */
    protected final Application application = RuntimeEnvironment.getApplication();
    /**
     * One Answers per test instance; a test that needs a separate sink creates its own.
     */
    protected final Answers answers = new Answers();
    protected Activity activity;
    /**
     * Keyed by each module's getName, the name JavaScript uses, for example DRPay.
     */
    private final Map<String, NativeModule> modules = new HashMap<>();

    @Before
    public void startReactNative() throws Exception {
        start(new ReactApplicationContext(application));
    }

    @SuppressWarnings("unchecked")
    protected void start(ReactApplicationContext context) throws Exception {
        // setup takes the activity through create, start and resume, and onHostResume makes it the
        // context's current activity, which modules that start activities or show dialogs rely on.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        context.onHostResume(activity);
        // React Native's instance manager reads the packages so; it is native code, so not here.
        Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
        // getPackages is protected in ReactNativeHost, so it must be made accessible before it can
        // be invoked.
        getPackages.setAccessible(true);
        for (ReactPackage reactPackage : (List<ReactPackage>) getPackages.invoke(
                ((MainApplication) application).getReactNativeHost())) {
            // React Native's own modules need its native libraries.
            if (!(reactPackage instanceof MainReactPackage)) {
                for (NativeModule module : reactPackage.createNativeModules(context)) {
                    // A later module with the same name replaces the earlier one.
                    modules.put(module.getName(), module);
                }
            }
        }
    }

    protected void call(String moduleName, String methodName, Object... args) throws Exception {
        // An unknown module name gives null here, and the next line then throws
        // NullPointerException.
        NativeModule module = modules.get(moduleName);
        // Only methods declared on the module's own class are searched. Overloads are not told
        // apart: the first match by name is invoked.
        for (Method method : module.getClass().getDeclaredMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
                method.setAccessible(true);
                // Any exception the method throws comes back wrapped in InvocationTargetException
                // and fails the test.
                method.invoke(module, args);
                return;
            }
        }
        // Also reached when a method has the name but lacks @ReactMethod.
        throw new NoSuchMethodException(moduleName + "." + methodName);
    }

    /** Gives the device a location fix. */
    protected static void setDeviceLocation(double longitude, double latitude) {
        // The fix becomes the GPS provider's last known location, so only code that asks that
        // provider sees it.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(longitude);
        fix.setLatitude(latitude);
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** A JavaScript callback that keeps what each invocation hands it. */
    public static class Answers implements Callback {
        /**
         * A blocking queue lets next wait for answers that arrive later or from another thread.
         */
        private final BlockingQueue<Object[]> answers = new LinkedBlockingQueue<>();

        @Override
        public void invoke(Object... args) {
            answers.add(args);
        }

        /** The next answer, waited for up to five seconds; null when none came. */
        public Object[] next() throws InterruptedException {
            // When no answer comes within five seconds, next returns null, and a test that indexes
            // the result fails with NullPointerException.
            return answers.poll(5, TimeUnit.SECONDS);
        }

        public boolean isEmpty() {
            return answers.isEmpty();
        }
    }
}
